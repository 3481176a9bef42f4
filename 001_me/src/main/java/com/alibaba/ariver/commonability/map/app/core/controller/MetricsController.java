package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Plain stand-in for the map kernel's screen metrics: the map engine is not had here.
 */
public class MetricsController extends H5MapController {
    public MetricsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /** Dips in pixels of the container's display (1:1 before it has a context). */
    public double convertDp(double dp) {
        if (mMapContainer.getContext() == null) {
            return dp;
        }
        return dp * mMapContainer.getContext().getResources().getDisplayMetrics().density;
    }
}
