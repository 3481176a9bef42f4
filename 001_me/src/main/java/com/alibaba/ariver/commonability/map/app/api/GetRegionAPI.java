/*
 * Returns the visible map area as a bounding box, with its southwest and northeast corners wrapped
 * as Point latitude/longitude objects.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GetRegionAPI extends H5MapAPI {
    
    private static transient IpChange $ipChange;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "252032")) {
            $ipChange.ipc$dispatch("252032", new Object[]{this, mapContainer, data, callback});
            return;
        }
        try {
            RVAMap map = mapContainer.getMap();
            // A missing map is answered with error 3 and logged, but not reported to
            // reportController.
            if (map == null) {
                callback.sendError(3, "unknown");
                RVLogger.e("RVEmbedMapView", "map is null");
                return;
            }
            // Any exception from the projection, visible-region or bounds calls lands in the catch
            // below.
            RVLatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds();
            RVLatLng southwest = latLngBounds.southwest();
            RVLatLng northeast = latLngBounds.northeast();
            JSONObject ret = new JSONObject();
            ret.put("southwest", new Point(southwest.getLatitude(), southwest.getLongitude()));
            ret.put("northeast", new Point(northeast.getLatitude(), northeast.getLongitude()));
            callback.sendBridgeResult(ret);
        } catch (Throwable e) {
            callback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", e);
            mapContainer.reportController.reportJsApiError("getRegion", -1, e.getMessage());
        }
    }
}
