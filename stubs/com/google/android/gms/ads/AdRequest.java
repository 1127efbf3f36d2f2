package com.google.android.gms.ads;

/**
 * Plain stand-in for Admob's AdRequest (an ad service, not served).
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
