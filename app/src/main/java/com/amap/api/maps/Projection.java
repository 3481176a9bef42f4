/*
 * Converts between LatLng and view pixels. It maps both the point and the camera target into world
 * pixel coordinates at the camera's zoom, then offsets by the view centre. getVisibleRegion runs
 * the four view corners through the inverse. Each call rereads the camera from the AMap, so
 * results follow the current camera.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Turns points of the map into points of the screen and back, in the Web Mercator projection: at
 * zoom z the world is 256 * 2^z pixels wide, and the camera's target is the view's centre.
 */
public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Each zoom step doubles the size: zoom 2 gives 1024, and zoom 1.5 gives about 724.
     */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    /**
     * Linear in longitude: with size 1024, longitude 0 gives 512 and 90 gives 768.
     */
    static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    static double worldY(double latitude, double size) {
        // Clamping keeps sin away from ±1, where the log would be infinite; at this latitude y is
        // exactly 0 or size.
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        // Latitude 0 gives log 1 = 0, so y is size/2; y grows southward, as screen y does.
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static LatLng fromWorld(double x, double y, double size) {
        double longitude = x / size * 360.0 - 180.0;
        // n runs from π at y 0 to -π at y size, and atan(sinh(n)) undoes worldY; x is not wrapped,
        // so x outside 0..size gives longitudes beyond ±180.
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng point) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSize(map.getCameraPosition().zoom);
        // A point 100 world px east of the target, with centerX 540, lands at x 640.
        double x = worldX(point.longitude, size) - worldX(target.longitude, size) + map.centerX();
        double y = worldY(point.latitude, size) - worldY(target.latitude, size) + map.centerY();
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSize(map.getCameraPosition().zoom);
        double x = worldX(target.longitude, size) + point.x - map.centerX();
        double y = worldY(target.latitude, size) + point.y - map.centerY();
        return fromWorld(x, y, size);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.getWidth();
        int h = map.getHeight();
        // Near is the bottom edge (y = h) and far the top (y = 0).
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
