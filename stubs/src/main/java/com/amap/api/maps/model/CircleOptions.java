// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** What a circle on the map is made from. */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000, fillColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }
    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
}
