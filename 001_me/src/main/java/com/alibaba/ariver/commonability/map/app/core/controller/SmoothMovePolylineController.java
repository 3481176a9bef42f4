package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * Plain stand-in for the map kernel's smooth polyline moves (answers that the map is not available; never runs): the map engine is not had here.
 */
public class SmoothMovePolylineController extends H5MapController {
    public SmoothMovePolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void smoothMovePolyline(JSONObject params, H5JsCallback callback) {
        callback.sendError(1, "map is not available");
    }

    public boolean interceptRunSyncAnimation() { return false; }
    public void runSyncAnimation() { }
    public boolean isRunning() { return false; }
}
