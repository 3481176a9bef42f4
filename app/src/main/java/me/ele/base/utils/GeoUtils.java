package me.ele.base.utils;

/** Geohashes and coordinates under the name some address views use; see {@link me.ele.GeoUtils}. */
public class GeoUtils extends me.ele.GeoUtils {

    protected GeoUtils() {
    }

    public static double[] toLocationArray(String geohash) {
        return decode(geohash);
    }

    public static String toGeoHash(double latitude, double longitude) {
        return encode(latitude, longitude);
    }
}
