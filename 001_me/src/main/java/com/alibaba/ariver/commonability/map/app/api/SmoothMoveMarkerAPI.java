/*
 * Passes the smoothMoveMarker request and its callback straight to the container's smooth-move
 * marker controller, which receives the callback to reply with.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

public class SmoothMoveMarkerAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        container.smoothMoveMarkerController.smoothMoveMarker(params, callback);
    }
}
