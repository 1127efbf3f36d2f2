package com.mopub.nativeads;

/**
 * Plain stand-in for MoPub's ad positioning (an ad service, not served): the server places the
 * ad first.
 */
public class MoPubNativeAdPositioning {
    public static class MoPubServerPositioning {
    }
}
