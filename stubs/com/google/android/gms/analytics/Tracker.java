package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Plain stand-in for Google Analytics' Tracker (not served): hits go nowhere.
 */
public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
