/*
 * Converts a screen position given in dip into a latitude and longitude through the map's
 * projection, the reverse of MapToScreenAPI. A missing map, projection or context, or a null
 * projection result, gives UNKNOWN_ERROR. An absent x or y gives INVALID_PARAM.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

public class ScreenToMapAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        Context context = mapContainer.getContext();

        RVAMap aMap = mapContainer.getMap();
        RVProjection projection = aMap != null ? aMap.getProjection() : null;

        if (projection == null || context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Both keys must be present before either value is read.
        if (!data.containsKey("x") || !data.containsKey("y")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        int x = JSONUtils.getInt(data, "x");
        int y = JSONUtils.getInt(data, "y");

        // The projection works in screen pixels, so the dip inputs are scaled with
        // DimensionUtil.dip2px first. For example, on a display where one dip is two pixels, x =
        // 100 becomes 200.
        Point point = new Point(DimensionUtil.dip2px(context, x), DimensionUtil.dip2px(context, y));
        RVLatLng latLng = projection.fromScreenLocation(point);
        if (latLng == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // The coordinates come straight from the projected RVLatLng, without rounding.
        JSONObject result = new JSONObject();
        result.put("latitude", latLng.getLatitude());
        result.put("longitude", latLng.getLongitude());
        callback.sendBridgeResult(result);
    }
}
