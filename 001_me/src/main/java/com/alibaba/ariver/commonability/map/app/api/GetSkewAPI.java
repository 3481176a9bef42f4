/*
 * Reports the camera's tilt to the caller as the value named skew, or replies with UNKNOWN_ERROR
 * when the container has no map.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class GetSkewAPI extends H5MapAPI {
    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        if (aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVCameraPosition cameraPosition = aMap.getCameraPosition();

        // The reply is built with BridgeResponse.newValue rather than a JSONObject result, and the
        // tilt is sent as read, with no default or range check.
        BridgeResponse bridgeResponse = BridgeResponse.newValue("skew", cameraPosition.tilt);
        callback.sendBridgeResponse(bridgeResponse);
    }
}
