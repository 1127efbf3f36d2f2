package com.kmgAndroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the maker's kmgAndroid library (not served): alert dialogs with one OK button.
 */
public class kmgAlert {

    public static void ShowAlertView(String title, String msg, Activity activity, final Runnable onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.run();
                    }
                })
                .show();
    }

    /**
     * Shows msg on the main thread and blocks the calling (non-main) thread until OK is tapped.
     */
    public static void AlertOkSync(final String msg, final String okText, final Activity activity) {
        final CountDownLatch ok = new CountDownLatch(1);
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ok.countDown();
                            }
                        })
                        .show();
            }
        });
        try {
            ok.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
