/*
 * Forwards the JS request to clear a drawn route to the container's routeSearchController, which
 * receives the callback and so sends the reply.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ClearRouteAPI extends H5MapAPI {
    
    private static transient IpChange $ipChange;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252001")) {
            $ipChange.ipc$dispatch("252001", new Object[]{this, mapContainer, data, callback});
            return;
        }
        // The request data is not read, and nothing is sent to the callback here.
        mapContainer.routeSearchController.clearRoute(callback);
    }
}
