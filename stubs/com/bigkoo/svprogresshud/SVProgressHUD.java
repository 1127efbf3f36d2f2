package com.bigkoo.svprogresshud;

import android.content.Context;
import android.widget.Toast;

/**
 * Small replacement for the SVProgressHUD library (not served): shows the status text briefly.
 */
public class SVProgressHUD {
    /**
     * A toast, unlike the library's overlay view; tests read it through ShadowToast.
     */
    public static void showInfoWithStatus(Context context, String status) {
        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessWithStatus(Context context, String status) {
        showInfoWithStatus(context, status);
    }

    public static void showErrorWithStatus(Context context, String status) {
        showInfoWithStatus(context, status);
    }
}
