/*
 * Moves the point the map treats as its center to a fraction of the map view's size, and records
 * that fraction in the render controller. The request must carry offset as a two-element array of
 * values between 0 and 1. The map view must exist and must not report zero for both width and
 * height.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SetCenterOffsetAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVTextureMapView mapView = mapContainer.getMapView();
        if (mapView == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVAMap aMap = mapView.getMap();
        if (aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Only a view whose width and height are both zero is refused; a view with one zero side
        // passes.
        if (mapView.getWidth() == 0 && mapView.getHeight() == 0) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        JSONArray offset = data.getJSONArray("offset");
        if (offset == null || offset.size() != 2) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        double offsetX = H5MapUtils.getDoubleValue(offset, 0, -1);
        double offsetY = H5MapUtils.getDoubleValue(offset, 1, -1);
        // -1 is the default for unreadable entries, so it marks an invalid element before the
        // range check below.
        if (offsetX == -1 || offsetY == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (offsetX < 0 || offsetX > 1 || offsetY < 0 || offsetY > 1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Fractions are scaled to pixels and truncated. For example, a 1080 x 1920 view with
        // offset [0.5, 0.25] gives setPointToCenter(540, 480).
        aMap.setPointToCenter((int) (mapView.getWidth() * offsetX), (int) (mapView.getHeight() * offsetY));
        mapContainer.renderController.setCenterOffset(offsetX, offsetY);
        callback.sendSuccess();
    }

}
