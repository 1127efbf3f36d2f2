package com.kmgAndroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's kmgAndroid library (not served): the application context and whether
 * the app has been initialised by its launcher.
 */
public class kmgActivity {
    private static Context applicationContext;
    private static boolean isInit;

    // A new application is a new process: nothing is initialised yet.
    public static void SetApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
        isInit = false;
    }

    public static Context GetApplicationContext() {
        return applicationContext;
    }

    public static void SetInit() {
        isInit = true;
    }

    /**
     * Opens the package's launch activity and finishes this one when the app is not initialised.
     */
    public static boolean JumpToLancherActivityIfNotInit(Activity activity) {
        if (isInit) {
            return false;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
