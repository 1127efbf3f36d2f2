/*
 * Base of the app's pages; UpAndroidLollipop reports whether the device runs API level 21 or
 * later.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.os.Build;

/**
 * Base of every page.
 */
public class XActivity extends Activity {

    public static boolean UpAndroidLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
