package com.kmgAndroid;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the maker's kmgAndroid library (not served): logs its arguments on one line.
 */
public class kmgLog {
    public static void Log(Object... objs) {
        Log.i("kmgLog", Arrays.toString(objs));
    }
}
