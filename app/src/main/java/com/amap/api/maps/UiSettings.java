/*
 * Holds the map's control and gesture flags plus logo and zoom-control placement as plain fields.
 * Setters only store values; nothing in this class applies them to a view. Zoom controls and the
 * four gestures start on. Scale controls, compass and the location button start off.
 */
package com.amap.api.maps;

/** Which controls and gestures the map shows and takes. */
public final class UiSettings {
    private boolean zoomControls = true;
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;
    private boolean scaleControls;
    private boolean compass;
    private boolean myLocationButton;
    private int logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;
    private int logoBottomMargin;
    /**
     * Both start at -1 and are only changed together by setLogoCenter.
     */
    private int logoCenterX = -1;
    private int logoCenterY = -1;
    /**
     * Starts at 0, and setZoomPosition stores any int without a range check.
     */
    private int zoomPosition;
    private boolean zoomInByScreenCenter;
    private boolean gestureScaleByMapCenter;

    UiSettings() {
    }

    /**
     * Each setter stores its value as given; no value is checked or ranged.
     */
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setLogoPosition(int position) { logoPosition = position; }
    public int getLogoPosition() { return logoPosition; }
    /**
     * The margin, zoom position and the two zoom-behaviour flags are write-only here: this class
     * has no getter for them.
     */
    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }
    /**
     * x and y are written in one call, so they always change as a pair.
     */
    public void setLogoCenter(int x, int y) { logoCenterX = x; logoCenterY = y; }
    public void setZoomPosition(int position) { zoomPosition = position; }
    public void setZoomInByScreenCenter(boolean enabled) { zoomInByScreenCenter = enabled; }
    public void setGestureScaleByMapCenter(boolean enabled) { gestureScaleByMapCenter = enabled; }

    /**
     * Affects only the four gesture flags; zoom controls, scale controls, compass and location
     * button keep their values.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        scrollGestures = enabled;
        rotateGestures = enabled;
        tiltGestures = enabled;
    }
}
