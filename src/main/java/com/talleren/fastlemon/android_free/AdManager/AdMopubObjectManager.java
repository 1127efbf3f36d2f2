/*
 * Wraps one MoPub interstitial behind adActionInterface. LoadAd starts a load unless an ad is
 * ready, a load is under way, or a recent failure is still in its back-off. The listener callbacks
 * then record success or failure. mopubAdLoadStatus and mopubLastLoadTime are shared by callers
 * and callbacks, and each access to them is guarded by the class lock. Load start, success and
 * failure are each reported through UiProcessApi on a background thread, and ShowAd shows only
 * when the interstitial reports ready.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.app.Activity;

import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgThread;
import com.kmgAndroid.kmgTime;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.Date;

public class AdMopubObjectManager implements MoPubInterstitial.InterstitialAdListener, adActionInterface {

    /**
     * Replaced on every getInstance call.
     */
    private static AdMopubObjectManager adMopubObjectManager = null;
    private String mopubAdLoadStatus;
    /**
     * Non-null only after a failure; it is read by the back-off check in LoadAd.
     */
    private Date mopubLastLoadTime;

    private MoPubInterstitial moPubInterstitial;

    private AdMopubObjectManager(Activity activity) {
        moPubInterstitial = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        moPubInterstitial.setInterstitialAdListener(this);
    }

    /**
     * Builds a new manager with its own interstitial on every call and stores it in the static
     * field.
     */
    public static AdMopubObjectManager getInstance(Activity activity) {
        adMopubObjectManager = new AdMopubObjectManager(activity);
        return adMopubObjectManager;
    }

    @Override
    public void LoadAd() {
        synchronized (AdMopubObjectManager.class) {
            // The checks run in order under the class lock: a ready ad, then a back-off after a
            // failure, then a load already in progress.
            if (IsAdReady()) return;

            if (mopubLastLoadTime != null) {
                // A successful load clears mopubLastLoadTime, so this back-off applies only after
                // onInterstitialFailed.
                if (kmgTime.SinceSecond(mopubLastLoadTime) < 30) return;
            }
            if (mopubAdLoadStatus == AdObjectManager.AdLoading) return;
        }

        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdStartLoad", "Mopub");
            }
        });

        synchronized (AdMopubObjectManager.class) {
            // Marked as loading before load() is called, so a callback that arrives during load()
            // overwrites this value and is not overwritten by it.
            mopubAdLoadStatus = AdObjectManager.AdLoading;
        }

        if (moPubInterstitial != null) {
            moPubInterstitial.load();
        }
        kmgLog.Log("mopub 广告开始加载");
    }


    @Override
    public boolean IsAdReady() {
        if (moPubInterstitial != null) {
            return moPubInterstitial.isReady();
        } else {
            return false;
        }
    }

    @Override
    public boolean ShowAd() {
        // Returns true only when show() was called, so the caller can report a failed show.
        boolean result = false;
        if (IsAdReady()) {
            moPubInterstitial.show();
            result = true;
        }
        return result;
    }

    @Override
    public String GetAdLoadStatus() {
        synchronized (AdMopubObjectManager.class) {
            // Null until LoadAd first runs.
            return mopubAdLoadStatus;
        }
    }

    public void Destroy() {
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        kmgLog.Log("mopub 广告加载成功");
        synchronized (AdMopubObjectManager.class) {
            // Clearing the time lets the next LoadAd proceed with no back-off once this ad has
            // been used.
            mopubAdLoadStatus = AdObjectManager.AdLoadSucceed;
            mopubLastLoadTime = null;
        }
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdLoadSuccess", "Mopub");
            }
        });
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, final MoPubErrorCode errorCode) {
        synchronized (AdMopubObjectManager.class) {
            mopubAdLoadStatus = AdObjectManager.AdLoadFail;
            // Stored as the failure time plus 30000 ms, meaning 30 seconds in the future.
            mopubLastLoadTime = new Date(kmgTime.DateToMillionSecond(kmgTime.Now()) + 30000L);
        }
        kmgLog.Log("mopub 广告加载失败");

        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // The error code is captured as final, so it can be passed into the report.
                UiProcessApi.flsv5Add3("AdLoadFail", "Mopub", String.valueOf(errorCode));
            }
        });
    }

    /**
     * Showing, clicking and dismissing leave the status and the back-off time unchanged.
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

    }
}
