// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A filled area on the map, made from PolygonOptions by the map; it keeps its state, drawn by nothing here. */
public class Polygon {
    private List<LatLng> points;
    private float strokeWidth, zIndex;
    private int strokeColor, fillColor;
    private boolean visible;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public void setFillColor(int color) { fillColor = color; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public void setStrokeWidth(float width) { strokeWidth = width; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible && !removed; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { removed = true; }

    /** Whether the point lies inside the area (even-odd rule on latitude and longitude). */
    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
