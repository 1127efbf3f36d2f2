package com.talleren.fastlemon.android_free.Model;

/**
 * A point on the map image, in its 1054 by 612 units.
 */
public class MapLocation {
    public float x;
    public float y;
    public MapLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
