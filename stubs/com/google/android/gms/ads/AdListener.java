package com.google.android.gms.ads;

/**
 * Plain stand-in for Admob's AdListener (an ad service, not served).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
