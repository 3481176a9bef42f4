// Stand-in for the map engine's projection of the same name (com.autonavi.amap.mapcore): no map engine is had here.
package com.autonavi.amap.mapcore;

/**
 * Converts between longitude/latitude and the map's ground coordinates: Web Mercator world pixels
 * at the deepest zoom level (20), where the world is 256 * 2^20 pixels wide.
 */
public class MapProjection {
    private static final double WORLD_SIZE = 256.0 * (1 << 20);
    private static final double MAX_LATITUDE = 85.05112878;

    public static void lonlat2Geo(double lon, double lat, IPoint out) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        out.x = (int) ((lon + 180.0) / 360.0 * WORLD_SIZE);
        out.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD_SIZE);
    }

    public static void geo2LonLat(int x, int y, DPoint out) {
        double n = Math.PI - 2.0 * Math.PI * y / WORLD_SIZE;
        out.x = x / WORLD_SIZE * 360.0 - 180.0;
        out.y = Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
