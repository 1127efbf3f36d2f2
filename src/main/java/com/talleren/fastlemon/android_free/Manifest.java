/*
 * Holds the push-message permission name as a compile-time string constant.
 */
package com.talleren.fastlemon.android_free;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talleren.arkvpn.android_free.permission.JPUSH_MESSAGE";
    }
}
