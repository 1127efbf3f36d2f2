package com.kmgAndroid;

/**
 * Stand-in for the maker's kmgAndroid library (not served): null-safe string tests.
 */
public class kmgString {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean IsEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean IsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean Contains(String s, String sub) {
        return s != null && s.contains(sub);
    }
}
