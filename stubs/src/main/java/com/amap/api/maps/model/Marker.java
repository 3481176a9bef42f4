// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** A marker on the map, made from MarkerOptions by the map; it keeps its state, drawn by nothing here. */
public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible;
    private boolean infoWindowShown;
    private boolean removed;
    private Object object;
    private int pixelX, pixelY;
    private com.amap.api.maps.model.animation.Animation animation;
    private static int nextId;
    private final String id = "Marker" + (++nextId);
    private boolean flat;
    private float zIndex;
    private float rotateAngle;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
        visible = options.isVisible();
        flat = options.isFlat();
        zIndex = options.getZIndex();
    }

    public String getId() { return id; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; }

    /** The marker's icons: the one icon it holds, or none. */
    public java.util.ArrayList<BitmapDescriptor> getIcons() {
        java.util.ArrayList<BitmapDescriptor> icons = new java.util.ArrayList<>();
        if (icon != null) icons.add(icon);
        return icons;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setPositionByPixels(int x, int y) { pixelX = x; pixelY = y; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public boolean isVisible() { return visible && !removed; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public boolean isRemoved() { return removed; }
    public void setAnimation(com.amap.api.maps.model.animation.Animation animation) { this.animation = animation; }

    /** Runs the set animation; no map draws its frames here, so the marker takes its end state. */
    public boolean startAnimation() {
        if (animation == null || removed) return false;
        animation.run(this);
        return true;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    /** Removes the marker and lets go of what it holds. */
    public void destroy() {
        remove();
        icon = null;
        object = null;
        animation = null;
    }
}
