/*
 * Computes great-circle distances on a sphere with the equatorial Earth radius.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Map arithmetic. */
public final class AMapUtils {
    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private AMapUtils() {
    }

    /** The great-circle distance between two points, in meters; -1 when either is missing. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1f;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // Haversine term. Example: two points one degree of latitude apart give about 111,319 m.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, …) keeps the argument of asin in range when rounding pushes it just above 1.
        return (float) (2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }
}
