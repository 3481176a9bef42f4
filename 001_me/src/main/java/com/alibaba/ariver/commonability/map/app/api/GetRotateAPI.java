/*
 * Reports the map's current camera bearing to JS under the key rotate, or a generic unknown-error
 * response when the container has no map.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GetRotateAPI extends H5MapAPI {
    
    private static transient IpChange $ipChange;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252007")) {
            $ipChange.ipc$dispatch("252007", new Object[]{this, mapContainer, data, callback});
            return;
        }
        RVAMap map = mapContainer.getMap();
        if (map == null) {
            // This call answers with BridgeResponse objects, not the numeric sendError codes the
            // other map calls here use.
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            callback.sendBridgeResponse(BridgeResponse.newValue("rotate", map.getCameraPosition().bearing));
        }
    }
}
