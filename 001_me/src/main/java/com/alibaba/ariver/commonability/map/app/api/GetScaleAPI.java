/*
 * Answers a scale query with the map camera's current zoom level. It falls back to
 * H5MapContainer.SCALE_DEFAULT when there is no camera position or the zoom is unusable, and
 * replies with UNKNOWN_ERROR when the container has no map.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class GetScaleAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        if (aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        RVCameraPosition cameraPosition = aMap.getCameraPosition();
        float scale = cameraPosition != null ? cameraPosition.zoom : H5MapContainer.SCALE_DEFAULT;
        // The negated comparison sends NaN, zero and negative zooms alike to the default.
        if (!(scale > 0)) {
            scale = H5MapContainer.SCALE_DEFAULT;
        }

        JSONObject result = new JSONObject();
        result.put("scale", scale);
        callback.sendBridgeResult(result);
    }

}
