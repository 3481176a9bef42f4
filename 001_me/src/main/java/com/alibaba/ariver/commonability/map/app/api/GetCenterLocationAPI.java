/*
 * Reads the map's current camera position and returns its target longitude and latitude, plus the
 * zoom level under the key scale, through the bridge callback.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GetCenterLocationAPI extends H5MapAPI {
    
    private static transient IpChange $ipChange;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252050")) {
            $ipChange.ipc$dispatch("252050", new Object[]{this, mapContainer, data, callback});
            return;
        }
        RVAMap map = mapContainer.getMap();
        // Without a map the caller gets error 3 "unknown"; unlike the missing-camera case below,
        // nothing is reported to reportController.
        if (map == null) {
            callback.sendError(3, "unknown");
            return;
        }
        RVCameraPosition cameraPosition = map.getCameraPosition();
        // A null position or null target gets the same error and is also reported under
        // getCenterLocation with code 3.
        if (cameraPosition != null && cameraPosition.target != null) {
            JSONObject ret = new JSONObject();
            ret.put("longitude", cameraPosition.target.getLongitude());
            ret.put("latitude", cameraPosition.target.getLatitude());
            ret.put("scale", (Object) cameraPosition.zoom);
            callback.sendBridgeResult(ret);
            RVLogger.d("RVEmbedMapView", "getCenterLocation " + ret.toJSONString());
        } else {
            callback.sendError(3, "unknown");
            mapContainer.reportController.reportJsApiError("getCenterLocation", 3, "unknown");
        }
    }
}
