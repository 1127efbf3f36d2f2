package com.kmgAndroid;

import java.util.Date;

/**
 * Stand-in for the maker's kmgAndroid library (not served): wall-clock time helpers.
 */
public class kmgTime {
    public static Date Now() {
        return new Date();
    }

    public static long DateToMillionSecond(Date date) {
        return date.getTime();
    }

    // Seconds from t until now; negative while t lies ahead.
    public static double SinceSecond(Date t) {
        return (Now().getTime() - t.getTime()) / 1000.0;
    }
}
