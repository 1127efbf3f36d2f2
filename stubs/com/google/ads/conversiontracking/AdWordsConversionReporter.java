package com.google.ads.conversiontracking;

import android.content.Context;

/**
 * Plain stand-in for the AdWords conversion tracking SDK (an ad service, not served): reports go
 * nowhere.
 */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
    }
}
