package com.talleren.fastlemon.android_free;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.kmgAndroid.kmgActivity;

public class FastLemonApplication extends Application {
    // Shared by the debounced click handlers of every page.
    public static long mLastClickTime;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before anything calls kmgActivity.GetApplicationContext, such as the VPN
        // consent check.
        kmgActivity.SetApplicationContext(this);
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     */
    synchronized public Tracker getDefaultTracker() {
        // Built once. The method is synchronized, so concurrent callers all get the same tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID");
        }
        return mTracker;
    }
}
