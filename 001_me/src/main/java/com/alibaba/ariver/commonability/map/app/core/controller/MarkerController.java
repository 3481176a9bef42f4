package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the map kernel's marker drawing (there is no map to draw on): the map engine is not had here.
 */
public class MarkerController extends H5MapController {
    /** The markers shown, by id; none are, as there is no map. */
    public final Map<String, H5MapMarker> h5MapMarkers = new LinkedHashMap<>();

    public MarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void hideAllInfoWindow() { }
    public void updateMarker(H5MapMarker marker) { }
}
