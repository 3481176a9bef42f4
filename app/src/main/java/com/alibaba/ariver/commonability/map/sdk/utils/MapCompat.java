package com.alibaba.ariver.commonability.map.sdk.utils;

/**
 * Brings coordinates into the ranges that the 2D map SDK accepts: latitude is held within
 * [-90, 90] and longitude is wrapped into [-180, 180).
 */
public final class MapCompat {

    private MapCompat() {
    }

    public static double wrapCompatLatitude(double latitude) {
        return Math.max(-90.0, Math.min(90.0, latitude));
    }

    public static double wrapCompatLongitude(double longitude) {
        if (longitude >= -180.0 && longitude < 180.0) {
            return longitude;
        }
        return ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
