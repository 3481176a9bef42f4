/*
 * Collects a new map's start settings through chained setters and copies them onto a map in
 * applyTo. By default the zoom controls and the zoom, scroll, rotate and tilt gestures are on, the
 * compass and scale control are off, the logo sits bottom left and no camera is set.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** How a new map starts: its camera, logo place and controls. */
public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    /**
     * Null means applyTo leaves the map's own starting camera in place.
     */
    CameraPosition camera;
    int logoPosition = LOGO_POSITION_BOTTOM_LEFT;
    boolean zoomControlsEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean compassEnabled;
    boolean scaleControlsEnabled;

    /**
     * Each setter returns this so calls can be chained, for example new
     * AMapOptions().camera(p).compassEnabled(true).
     */
    public AMapOptions camera(CameraPosition camera) { this.camera = camera; return this; }
    public AMapOptions logoPosition(int position) { this.logoPosition = position; return this; }
    public AMapOptions zoomControlsEnabled(boolean enabled) { this.zoomControlsEnabled = enabled; return this; }
    public AMapOptions zoomGesturesEnabled(boolean enabled) { this.zoomGesturesEnabled = enabled; return this; }
    public AMapOptions scrollGesturesEnabled(boolean enabled) { this.scrollGesturesEnabled = enabled; return this; }
    public AMapOptions rotateGesturesEnabled(boolean enabled) { this.rotateGesturesEnabled = enabled; return this; }
    public AMapOptions tiltGesturesEnabled(boolean enabled) { this.tiltGesturesEnabled = enabled; return this; }
    public AMapOptions compassEnabled(boolean enabled) { this.compassEnabled = enabled; return this; }
    public AMapOptions scaleControlsEnabled(boolean enabled) { this.scaleControlsEnabled = enabled; return this; }

    public CameraPosition getCamera() { return camera; }
    public int getLogoPosition() { return logoPosition; }
    public boolean getZoomControlsEnabled() { return zoomControlsEnabled; }
    public boolean getZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public boolean getScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public boolean getRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public boolean getTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public boolean getCompassEnabled() { return compassEnabled; }
    public boolean getScaleControlsEnabled() { return scaleControlsEnabled; }

    /**
     * Writes each UI flag to the map's UiSettings, then moves the camera last. The move goes
     * through moveCamera, so it is clamped to the map's zoom limits and reported to any camera
     * listener already set.
     */
    void applyTo(AMap map) {
        UiSettings ui = map.getUiSettings();
        ui.setLogoPosition(logoPosition);
        ui.setZoomControlsEnabled(zoomControlsEnabled);
        ui.setZoomGesturesEnabled(zoomGesturesEnabled);
        ui.setScrollGesturesEnabled(scrollGesturesEnabled);
        ui.setRotateGesturesEnabled(rotateGesturesEnabled);
        ui.setTiltGesturesEnabled(tiltGesturesEnabled);
        ui.setCompassEnabled(compassEnabled);
        ui.setScaleControlsEnabled(scaleControlsEnabled);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }
}
