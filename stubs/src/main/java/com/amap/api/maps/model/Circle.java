// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** A circle on the map, made from CircleOptions by the map; drawn by nothing here. */
public class Circle {
    private final LatLng center;
    private final double radius;
    private boolean removed;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public boolean isRemoved() { return removed; }
    public void remove() { removed = true; }
}
