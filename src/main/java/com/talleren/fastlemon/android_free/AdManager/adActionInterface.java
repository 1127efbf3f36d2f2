package com.talleren.fastlemon.android_free.AdManager;

/**
 * What every interstitial manager offers to AdObjectManager.
 */
public interface adActionInterface {
    void LoadAd();

    boolean IsAdReady();

    boolean ShowAd();

    /**
     * AdAdmobObjectManager answers null until its first LoadAd.
     */
    String GetAdLoadStatus();
}
