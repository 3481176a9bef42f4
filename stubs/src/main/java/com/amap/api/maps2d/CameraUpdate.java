// Stand-in for the 2D map SDK's type of the same name (com.amap.api.maps2d): no map SDK is had here; the map is a plain view that keeps its camera.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/** A move of the map's camera. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
