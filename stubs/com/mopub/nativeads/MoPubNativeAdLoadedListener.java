package com.mopub.nativeads;

/**
 * Plain stand-in for MoPub's native ad listener (an ad service, not served).
 */
public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
