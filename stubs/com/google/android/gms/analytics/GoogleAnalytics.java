package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics (a tracking service, not served): hands out trackers whose
 * hits go nowhere.
 */
public class GoogleAnalytics {
    /**
     * A new object on each call, where the library returns one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
