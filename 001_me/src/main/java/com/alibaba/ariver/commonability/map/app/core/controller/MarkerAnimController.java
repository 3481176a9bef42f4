package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Plain stand-in for the map kernel's marker animation (answers that the map is not available): the map engine is not had here.
 */
public class MarkerAnimController extends H5MapController {
    public MarkerAnimController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void translateMarker(TranslateMarker translateMarker, H5JsCallback callback) {
        callback.sendError(1, "map is not available");
    }
}
