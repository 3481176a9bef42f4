package com.amap.api.maps;

import android.opengl.GLSurfaceView;

/** Draws over the map with GL, and hears when the map's reference point changes. */
public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
