package me.ele;

import me.ele.base.utils.GeoHash;

/**
 * Places as the address, order and shop code pass them: a geohash, or a "latitude,longitude" text,
 * turned into {latitude, longitude}; and coordinates turned into a geohash ({@link GeoHash}).
 */
public class GeoUtils {

    protected GeoUtils() {
    }

    /** {latitude, longitude} of the geohash. */
    public static double[] decode(String geohash) {
        return GeoHash.getInstance().decode(geohash);
    }

    public static double[] decodeGeohash(String geohash) {
        return decode(geohash);
    }

    public static double[] toCoordinates(String geohash) {
        return decode(geohash);
    }

    public static String encode(double latitude, double longitude) {
        return GeoHash.getInstance().encode(latitude, longitude);
    }

    public static String encodeGeohash(double latitude, double longitude) {
        return encode(latitude, longitude);
    }

    /**
     * {latitude, longitude} of a location text: "latitude,longitude", or else a geohash; {0, 0}
     * when the text holds neither.
     */
    public static double[] parseLatLng(String location) {
        if (location == null || location.trim().isEmpty()) {
            return new double[]{0, 0};
        }
        String[] parts = location.split(",");
        if (parts.length == 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException e) {
                return new double[]{0, 0};
            }
        }
        return decode(location.trim());
    }

    public static double[] parseLocation(String location) {
        return parseLatLng(location);
    }

    public static double[] toLatLng(String location) {
        return parseLatLng(location);
    }
}
