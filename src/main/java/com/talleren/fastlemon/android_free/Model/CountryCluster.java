package com.talleren.fastlemon.android_free.Model;

import android.graphics.drawable.Drawable;

/**
 * One row of the server list: the display name, its flag, whether it is the chosen one, and what a
 * tap on it runs.
 */
public class CountryCluster {
    public String CountryName;
    public Drawable Icon;
    public boolean onUse;
    public Runnable runnable;

    public CountryCluster(String countryName, Drawable icon, boolean onUse, Runnable runnable) {
        this.CountryName = countryName;
        this.Icon = icon;
        this.onUse = onUse;
        this.runnable = runnable;
    }
}
