/*
 * Keeps one Admob interstitial and its load state for the ad layer. LoadAd starts a load only when
 * no ad is ready, none is in flight and the stored stamp is at least 30 seconds old. The listener
 * callbacks onAdLoaded and onAdFailedToLoad then move the status to succeeded or failed. The
 * status string and the back-off stamp are shared between caller threads and the ad callbacks, so
 * each read and write of them holds the class monitor. Each step is also reported to the native
 * core on a background thread.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgThread;
import com.kmgAndroid.kmgTime;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.Date;

/**
 * Wraps one Admob interstitial and tracks its load state with the status strings from
 * AdObjectManager.
 */
public class AdAdmobObjectManager extends AdListener implements adActionInterface {

    private static AdAdmobObjectManager adAdmobObjectManager = null;
    private String admobAdLoadStatus;
    private Date admobLastLoadTime;

    private InterstitialAd interstitialAd;

    private AdAdmobObjectManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        // The manager itself receives the load callbacks, which drive the status below.
        interstitialAd.setAdListener(this);
    }

    public static AdAdmobObjectManager getInstance(Context context) {
        // Each call builds a fresh manager, with its own interstitial and an unset status, and
        // stores it in the static field.
        adAdmobObjectManager = new AdAdmobObjectManager(context);
        return adAdmobObjectManager;
    }

    @Override
    public void LoadAd() {
        synchronized (AdAdmobObjectManager.class) {
            // A loaded ad needs no new load, and the status is left as it is.
            if (IsAdReady()) return;

            if (admobLastLoadTime != null) {
                // Back-off: there is no new load while the stamp is under 30 seconds old by
                // kmgTime. The stamp is set on failure and null after a success.
                if (kmgTime.SinceSecond(admobLastLoadTime) < 30) return;
            }
            // This class only ever assigns AdObjectManager's constants to the status, so the
            // reference comparison finds a load in flight. Checking and setting the status under
            // one lock keeps two callers from both starting a load.
            if (admobAdLoadStatus == AdObjectManager.AdLoading) return;
            admobAdLoadStatus = AdObjectManager.AdLoading;
        }

        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdStartLoad", "Admob");
            }
        });

        // The interstitial is driven from the main thread; the loop that calls this waits for the
        // status to leave AdLoading.
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        kmgLog.Log("admob 广告开始加载");
    }

    @Override
    public boolean IsAdReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public boolean ShowAd() {
        if (IsAdReady()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public String GetAdLoadStatus() {
        synchronized (AdAdmobObjectManager.class) {
            return admobAdLoadStatus;
        }
    }

    @Override
    public void onAdLoaded() {
        kmgLog.Log("admob 广告加载成功");
        synchronized (AdAdmobObjectManager.class) {
            admobAdLoadStatus = AdObjectManager.AdLoadSucceed;
            // Clearing the stamp lets the next LoadAd, after this ad is shown, start at once.
            admobLastLoadTime = null;
        }
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdLoadSuccess", "Admob");
            }
        });
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
        synchronized (AdAdmobObjectManager.class) {
            admobAdLoadStatus = AdObjectManager.AdLoadFail;
            // The stamp is set 30 s after now, so the 30-second check in LoadAd is measured from
            // that later time.
            admobLastLoadTime = new Date(kmgTime.DateToMillionSecond(kmgTime.Now()) + 30000L);
        }
        kmgLog.Log("admob 广告加载失败");
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add3("AdLoadFail", "Admob", String.valueOf(errorCode));
            }
        });
    }
}
