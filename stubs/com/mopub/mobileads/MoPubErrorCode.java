package com.mopub.mobileads;

/**
 * Plain stand-in for MoPub's error codes (an ad service, not served).
 */
public enum MoPubErrorCode {
    /**
     * This stub has only this one code, unlike MoPub's enum, which has many more.
     */
    NO_CONNECTION
}
