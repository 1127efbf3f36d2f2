package com.mopub.nativeads;

/**
 * Plain stand-in for MoPub's static native ad renderer (an ad service, not served).
 */
public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
