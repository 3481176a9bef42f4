package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * Plain stand-in for the map kernel's component updates (answers that the map is not available): the map engine is not had here.
 */
public class UpdateComponentsController extends H5MapController {
    public UpdateComponentsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void updateComponents(JSONObject params, H5JsCallback callback) {
        callback.sendError(1, "map is not available");
    }
}
