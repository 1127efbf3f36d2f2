package com.chartboost.sdk;

import android.app.Activity;

/**
 * Plain stand-in for the Chartboost ad SDK (an ad service, not served): the lifecycle calls do
 * nothing, and no ad is ever shown on back.
 */
public class Chartboost {
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
