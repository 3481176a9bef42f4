// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a line on the map is made from. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<Integer> colorValues;
    private BitmapDescriptor customTexture;
    private float width = 10f, zIndex;
    private int color = 0xff000000;
    private boolean dottedLine, visible = true;
    private boolean geodesic;
    private LineCapType lineCapType = LineCapType.LineCapButt;
    private LineJoinType lineJoinType = LineJoinType.LineJoinMiter;

    /** How the ends of a line are drawn. */
    public enum LineCapType { LineCapButt }

    /** How the corners of a line are drawn. */
    public enum LineJoinType { LineJoinMiter }

    public PolylineOptions add(LatLng... ps) { for (LatLng p : ps) points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions setDottedLine(boolean dottedLine) { this.dottedLine = dottedLine; return this; }
    public PolylineOptions colorValues(List<Integer> colorValues) { this.colorValues = colorValues; return this; }
    public PolylineOptions setCustomTexture(BitmapDescriptor texture) { this.customTexture = texture; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions lineCapType(LineCapType type) { this.lineCapType = type; return this; }
    public PolylineOptions lineJoinType(LineJoinType type) { this.lineJoinType = type; return this; }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public boolean isDottedLine() { return dottedLine; }
    public boolean isGeodesic() { return geodesic; }
    public LineCapType getLineCapType() { return lineCapType; }
    public LineJoinType getLineJoinType() { return lineJoinType; }
    public List<Integer> getColorValues() { return colorValues; }
    public BitmapDescriptor getCustomTexture() { return customTexture; }
}
