// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map, made from PolylineOptions by the map; it keeps its state, drawn by nothing here. */
public class Polyline {
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible;
    private boolean removed;
    private BitmapDescriptor customTexture;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        visible = options.isVisible();
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isVisible() { return visible && !removed; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isRemoved() { return removed; }
    public void setCustomTexture(BitmapDescriptor customTexture) { this.customTexture = customTexture; }
    public void remove() { removed = true; }
}
