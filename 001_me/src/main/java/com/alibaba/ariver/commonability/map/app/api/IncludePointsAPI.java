/*
 * Parses a request into IncludePoints and turns its optional padding list into an IncludePadding.
 * It then hands the points and padding to the container's include-points controller, together with
 * the command from the render controller's current map data. Any exception along the way, parse
 * failures included, is logged and answered with UNKNOWN_ERROR instead of success.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class IncludePointsAPI extends H5MapAPI {
    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        try {
            IncludePoints includePoints = JSON.toJavaObject(data, IncludePoints.class);
            IncludePadding includePadding = null;
            // Padding stays null when the list is absent or empty, so the controller receives no
            // padding at all.
            if (includePoints.padding != null && includePoints.padding.size() != 0) {
                includePadding = new IncludePadding();
                // Four or more values map in order to top, right, bottom and left, and any extras
                // are ignored. One to three values use only the first for every side, so [8, 4]
                // gives 8 on all four sides.
                if (includePoints.padding.size() >= 4) {
                    includePadding.top = includePoints.padding.get(0).doubleValue();
                    includePadding.right = includePoints.padding.get(1).doubleValue();
                    includePadding.bottom = includePoints.padding.get(2).doubleValue();
                    includePadding.left = includePoints.padding.get(3).doubleValue();
                } else {
                    double padding = includePoints.padding.get(0).doubleValue();
                    includePadding.top = padding;
                    includePadding.right = padding;
                    includePadding.bottom = padding;
                    includePadding.left = padding;
                }
            }
            mapContainer.includePointsController.setIncludePoints(includePoints.points, includePadding, false, mapContainer.renderController.getMapData().command);
            callback.sendSuccess();
        } catch (Throwable e) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            RVLogger.e("RVEmbedMapView", e);
        }
    }
}
