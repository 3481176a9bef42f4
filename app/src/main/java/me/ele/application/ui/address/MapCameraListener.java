/*
 * Abstract AMap camera-change listener holding a center point; subclasses must implement the
 * camera callbacks.
 */
package me.ele.application.ui.address;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public abstract class MapCameraListener implements AMap.OnCameraChangeListener {

    /**
     * Null until setCenter is called.
     */
    private LatLng center;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }
}
