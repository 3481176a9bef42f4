/*
 * Builds each CameraUpdate by filling only the delegate fields that the change names. The other
 * fields stay unset, so apply keeps the camera's current values for them. AMap.moveCamera or
 * animateCamera applies the updates; there, bounds updates fit the view and every zoom is clamped.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Makes the camera changes that AMap.moveCamera and animateCamera apply. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdate u = new CameraUpdate();
        u.getCameraUpdateFactoryDelegate().target = target;
        return u;
    }

    /**
     * Same as newLatLng: only the target changes.
     */
    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate u = newLatLng(target);
        u.getCameraUpdateFactoryDelegate().zoom = zoom;
        return u;
    }

    /**
     * Target, tilt and bearing stay as they are.
     */
    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate u = new CameraUpdate();
        u.getCameraUpdateFactoryDelegate().zoom = zoom;
        return u;
    }

    public static CameraUpdate changeTilt(float tilt) {
        CameraUpdate u = new CameraUpdate();
        u.getCameraUpdateFactoryDelegate().tilt = tilt;
        return u;
    }

    public static CameraUpdate changeBearing(float bearing) {
        CameraUpdate u = new CameraUpdate();
        u.getCameraUpdateFactoryDelegate().bearing = bearing;
        return u;
    }

    /**
     * Sets all four fields, so the whole camera is replaced, though apply still clamps the zoom.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate u = newLatLngZoom(position.target, position.zoom);
        u.getCameraUpdateFactoryDelegate().tilt = position.tilt;
        u.getCameraUpdateFactoryDelegate().bearing = position.bearing;
        return u;
    }

    /**
     * Uses the same padding on every side; a padding of 0 fits the box edge to edge.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        // Target and zoom stay unset, because apply works out both from the bounds.
        CameraUpdate u = new CameraUpdate();
        u.getCameraUpdateFactoryDelegate().bounds = bounds;
        u.getCameraUpdateFactoryDelegate().paddingLeft = paddingLeft;
        u.getCameraUpdateFactoryDelegate().paddingRight = paddingRight;
        u.getCameraUpdateFactoryDelegate().paddingTop = paddingTop;
        u.getCameraUpdateFactoryDelegate().paddingBottom = paddingBottom;
        return u;
    }
}
