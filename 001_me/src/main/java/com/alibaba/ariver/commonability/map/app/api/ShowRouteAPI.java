/*
 * Forwards the showRoute request unchanged to the container's route search controller, handing it
 * the callback it replies through.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

public class ShowRouteAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        container.routeSearchController.showRoute(params, callback);
    }
}
