// Stand-in for the map SDK's value type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** What a marker is made from. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU = 0.5f, anchorV = 1f;
    private float zIndex;
    private boolean visible = true, draggable, flat;
    private int period = 20;
    private boolean infoWindowEnable = true;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions anchor(float u, float v) { this.anchorU = u; this.anchorV = v; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions setFlat(boolean flat) { this.flat = flat; return this; }
    /** Frames between icon changes of an animated marker; at least 1. */
    public MarkerOptions period(int period) { this.period = Math.max(1, period); return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public boolean isDraggable() { return draggable; }
    public boolean isFlat() { return flat; }
    public int getPeriod() { return period; }
    public MarkerOptions infoWindowEnable(boolean enabled) { this.infoWindowEnable = enabled; return this; }
    public boolean isInfoWindowEnable() { return infoWindowEnable; }
}
