// Stand-in for the map SDK's marker animations (com.amap.api.maps.model.animation): no map SDK is had here.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/** Moves a marker to a place. */
public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    protected void applyEnd(Marker marker) {
        if (target != null) marker.setPosition(target);
    }
}
