// Stand-in for the 2D map SDK's type of the same name (com.amap.api.maps2d): no map SDK is had here; the map is a plain view that keeps its camera.
package com.amap.api.maps2d.model;

/** Where the map looks: target and zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
