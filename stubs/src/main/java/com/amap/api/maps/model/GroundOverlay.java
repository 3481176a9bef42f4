// Stand-in for the map SDK's overlay type of the same name (com.amap.api.maps.model): no map SDK is had here.
package com.amap.api.maps.model;

/** An image laid on the ground of the map, made from GroundOverlayOptions by the map; drawn by nothing here. */
public class GroundOverlay {
    private BitmapDescriptor image;
    private final LatLngBounds bounds;
    private boolean visible;
    private boolean removed;

    public GroundOverlay(GroundOverlayOptions options) {
        image = options.getImage();
        bounds = options.getBounds();
        visible = options.isVisible();
    }

    public BitmapDescriptor getImage() { return image; }
    public void setImage(BitmapDescriptor image) { this.image = image; }
    public LatLngBounds getBounds() { return bounds; }
    public boolean isVisible() { return visible && !removed; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { removed = true; }
}
