/*
 * Converts a latitude and longitude from the request into a screen position through the map's
 * projection and returns it as x and y in dip. A missing map, projection or context, or a
 * projection that yields no point, is answered with UNKNOWN_ERROR.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

public class MapToScreenAPI extends H5MapAPI {
    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        Context context = mapContainer.getContext();

        RVAMap aMap = mapContainer.getMap();
        RVProjection projection = aMap != null ? aMap.getProjection() : null;

        if (projection == null || context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        double lat = H5MapUtils.getDoubleValue(data, "latitude", -1);
        double lon = H5MapUtils.getDoubleValue(data, "longitude", -1);
        // -1 is the default when a key is absent or unreadable, so it marks a missing value. A
        // real coordinate equal to -1 is rejected with INVALID_PARAM as well.
        if (lat == -1 || lon == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        RVLatLng latLng = new RVLatLng(aMap, lat, lon);
        Point point = projection.toScreenLocation(latLng);
        if (point == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        JSONObject result = new JSONObject();
        // The projection works in pixels; converting to dip puts the result in the same units that
        // ScreenToMapAPI accepts as input.
        result.put("x", DimensionUtil.px2dip(context, point.x));
        result.put("y", DimensionUtil.px2dip(context, point.y));
        callback.sendBridgeResult(result);
    }
}
