package com.mopub.nativeads;

import java.util.EnumSet;

/**
 * Plain stand-in for MoPub's native request parameters (an ad service, not served).
 */
public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {
        /**
         * The assets are ignored in this stub, unlike MoPub, which asks for them in the request.
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
