/*
 * Holds a shared scale value and returns the feedback page and image upload URLs by asking
 * UiProcessApi on each call.
 */
package com.talleren.fastlemon.android_free.Config;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class Config {
    public static float scale = 1;
    public static String GetFeedbackPageUrl(){
        return UiProcessApi.FcGoApiGetFeedbackUrl();
    }

    public static String GetImageUploadUrl() {
        return UiProcessApi.FcGoApiGetImageUploadUrlAndroid();
    }
}
