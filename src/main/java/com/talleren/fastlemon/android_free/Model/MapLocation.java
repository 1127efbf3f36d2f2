package com.talleren.fastlemon.android_free.Model;

/**
 * x and y are static, so every new instance overwrites the single shared pair of coordinates.
 */
public class MapLocation {
    public static float x;
    public static float y;
    public MapLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
