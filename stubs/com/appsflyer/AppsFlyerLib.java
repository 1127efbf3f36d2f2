package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the AppsFlyer attribution SDK (an ad tracking service, not served): events
 * go nowhere.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
