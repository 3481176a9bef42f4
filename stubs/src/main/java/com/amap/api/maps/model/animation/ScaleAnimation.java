// Stand-in for the map SDK's marker animations (com.amap.api.maps.model.animation): no map SDK is had here.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/** Scales a marker's icon from one size to another; the marker keeps no scale, so it ends as it was. */
public class ScaleAnimation extends Animation {
    private final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyEnd(Marker marker) {
    }
}
