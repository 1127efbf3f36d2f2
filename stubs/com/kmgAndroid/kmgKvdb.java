package com.kmgAndroid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's kmgAndroid library (not served): a persistent string key-value store.
 */
public class kmgKvdb {

    private static SharedPreferences prefs() {
        return kmgActivity.GetApplicationContext().getSharedPreferences("kmgKvdb", Context.MODE_PRIVATE);
    }

    public static void Set(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    // A key never set reads as null.
    public static <T> T Get(String key, Class<T> type) {
        return type.cast(prefs().getString(key, null));
    }
}
