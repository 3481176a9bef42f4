/*
 * Delegates updateComponents to the container's controller together with the callback.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class UpdateComponentsAPI extends H5MapAPI {
    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        try {
            container.updateComponentsController.updateComponents(params, callback);
        } catch (Throwable t) {
            callback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", t);
            container.reportController.reportJsApiError("updateComponents", -1, t.getMessage());
        }
    }
}
