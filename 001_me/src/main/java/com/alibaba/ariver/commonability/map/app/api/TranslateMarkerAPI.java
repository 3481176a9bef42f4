/*
 * Converts the request into a TranslateMarker with fastjson and hands it, together with the
 * callback, to the marker animation controller.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TranslateMarkerAPI extends H5MapAPI {
    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        try {
            TranslateMarker translateMarker = JSON.toJavaObject(params, TranslateMarker.class);
            // If conversion yields null, no reply is sent from here, so the page gets no answer
            // for that request.
            if (translateMarker != null) {
                container.markerAnimController.translateMarker(translateMarker, callback);
            }
        } catch (Throwable t) {
            callback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", t);
            container.reportController.reportJsApiError("translateMarker", -1, t.getMessage());
        }
    }
}
