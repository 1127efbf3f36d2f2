/*
 * Runs the native core's first init step on a background thread. Back on the main thread, it
 * either shows the returned error and closes, or marks the app initialised and opens the main
 * page.
 */
package com.talleren.fastlemon.android_free;

import android.content.Intent;
import android.os.Bundle;

import com.kmgAndroid.kmgActivity;
import com.kmgAndroid.kmgAlert;
import com.kmgAndroid.kmgThread;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

/**
 * Starts the native core off the main thread, then opens the main page.
 */
public class LauncherActivity extends XActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // InitStep1 answers an empty string on success and an error message otherwise. Its
                // result is handed to the main thread, where the views live.
                final String errMsg = UiProcessApi.InitStep1();
                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!errMsg.equals("")) {
                            kmgAlert.ShowAlertView("Error", errMsg, LauncherActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                            // The return keeps a failed init from ever reaching the main page. The
                            // launcher only closes when the alert's runnable runs.
                            return;
                        }
                        kmgActivity.SetInit();
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        // Finishing takes the launcher off the back stack. The tests wait for this
                        // before reading the main page's intent.
                        finish();
                    }
                });
            }
        });
    }
}
