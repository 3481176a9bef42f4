/*
 * Base for map camera-change listeners that holds a LatLng set by callers, leaving the camera
 * callbacks to subclasses.
 */
package me.ele.application.ui.address;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public abstract class CameraChangeHandler implements AMap.OnCameraChangeListener {

    private LatLng latLng;

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
