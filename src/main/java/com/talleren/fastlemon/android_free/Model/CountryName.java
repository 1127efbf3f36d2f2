/*
 * Ties each server location to the name the core uses, the text the server list shows and a
 * drawable resource. Both lookups scan values() in declaration order with equals and return the
 * first match or a fixed fallback. A caller that passes the wrong kind of text gets the fallback
 * rather than an error.
 */
package com.talleren.fastlemon.android_free.Model;

import com.talleren.fastlemon.android_free.R;

/**
 * countryName is the core's server name, used by toString and GetByName; displayName is what the
 * server list shows, matched by GetByDisplayName. Several entries reuse another country's or the
 * generic icon.
 */
public enum  CountryName
{
    Australia("Australia","Australia",R.drawable.country_australia),
    Belgium("Belgium","Belgium",R.drawable.country_belgium),
    Brazil("Brazil","Brazil",R.drawable.country_brazil),
    Bulgaria("Bulgaria","Bulgaria",R.drawable.country_belgium),
    China("China","China",R.drawable.country_china),
    Finland("Finland","Finland",R.drawable.country_other),
    Germany("Germany","Germany",R.drawable.country_german),
    HongKong("HongKong","HongKong",R.drawable.country_hk),
    Ireland("Ireland","Ireland",R.drawable.country_ireland),
    Israel("Israel","Israel",R.drawable.country_israel),
    Japan("Japan","Japan",R.drawable.country_japan),
    Latvia("Latvia","Latvia",R.drawable.country_latvia),
    Moldova("Moldova","Moldova",R.drawable.country_moldova),
    Netherlands("Netherlands","Netherlands",R.drawable.country_other),
    Norway("Norway","Norway",R.drawable.country_other),
    Singapore("Singapore","Singapore",R.drawable.country_singapore),
    /**
     * The core name includes the article, so GetByName("UK") finds nothing and returns Fastest;
     * only "the UK" matches.
     */
    UK("the UK","the UK",R.drawable.country_england),
    USA("the USA","the USA",R.drawable.country_usa),
    Other("Other","Other Location",R.drawable.country_global),
    /**
     * Fastest is the fallback of GetByName; its display text differs from its core name, so
     * GetByDisplayName("the Fastest") returns Other.
     */
    Fastest("the Fastest","Optimal Location",R.drawable.country_global),
    ;

    private final String countryName;
    private final String displayName;
    private final int countryIcon;

    CountryName(String countryName, String displayName ,int countryIcon){
        this.countryName = countryName;
        this.displayName = displayName;
        this.countryIcon = countryIcon;
    }
    @Override
    public String toString(){
        return countryName;
    }

    public String DisplayName() {
        return displayName;
    }

    public int countryIcon(){return countryIcon;}

    /**
     * A null name matches nothing, because equals(null) is false, and so yields Fastest.
     */
    public static CountryName GetByName(String name) {
        for (CountryName countryName : CountryName.values()) {
            if (countryName.toString().equals(name)) {
                return countryName;
            }
        }

        //default
        return CountryName.Fastest;
    }
    /**
     * An unknown or null display name falls back to Other, not to Fastest as GetByName does.
     */
    public static CountryName GetByDisplayName(String displayName) {
        for (CountryName countryName : CountryName.values()) {
            if (countryName.DisplayName().equals(displayName)) {
                return countryName;
            }
        }

        //default
        return CountryName.Other;
    }
}
