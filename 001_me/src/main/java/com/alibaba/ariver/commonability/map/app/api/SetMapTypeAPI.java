/*
 * Handles the page's request to change the map type. It checks the requested code and refuses
 * while a custom style is rendered. It then switches the native map and records the code in the
 * render controller's map data and the render optimizer before answering success. The static
 * setMapType can also be used by itself to translate a page code into the SDK constant and apply
 * it.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class SetMapTypeAPI extends H5MapAPI {

    /**
     * Codes the page sends as mapType; setMapType turns each into the value RVAMap reports for the
     * given map instance.
     */
    public static final int MAP_TYPE_NORMAL = 0;
    public static final int MAP_TYPE_SATELLITE = 1;
    public static final int MAP_TYPE_NIGHT = 2;
    public static final int MAP_TYPE_NAVI = 3;
    public static final int MAP_TYPE_BUS = 4;

    @Override
    public void call(H5MapContainer container, JSONObject params, H5JsCallback callback) {
        // -1 is both the default passed to the reader and the rejection signal, so a request that
        // explicitly carries -1 also gets INVALID_PARAM.
        int mapType = JSONUtils.getInt(params, "mapType", -1);
        if (mapType == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        RVAMap map = container.getMap();
        if (map == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // The map type cannot be changed once a custom map style has been rendered
        if (container.renderController.hasRenderedCustomMapStyle()) {
            RVLogger.d("RVEmbedMapView", "setMapType when customMapStyle rendered");
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        setMapType(map, mapType);
        // The raw page code is stored, not the translated SDK value, so a code such as 9 is stored
        // as 9 while the map itself shows the normal type.
        container.renderController.getMapData().mapType = mapType;
        container.renderController.invalidateMapData();
        container.renderOptimizer.put("map-type", mapType);
        container.renderController.checkMapDataChanged();
        callback.sendSuccess();
    }

    public static void setMapType(RVAMap map, int mapType) {
        int targetType;
        switch (mapType) {
            case MAP_TYPE_NORMAL: {
                targetType = RVAMap.MAP_TYPE_NORMAL(map);
                break;
            }
            case MAP_TYPE_SATELLITE: {
                targetType = RVAMap.MAP_TYPE_SATELLITE(map);
                break;
            }
            case MAP_TYPE_NIGHT: {
                targetType = RVAMap.MAP_TYPE_NIGHT(map);
                break;
            }
            case MAP_TYPE_NAVI: {
                targetType = RVAMap.MAP_TYPE_NAVI(map);
                break;
            }
            case MAP_TYPE_BUS: {
                targetType = RVAMap.MAP_TYPE_BUS(map);
                break;
            }
            // Any code outside 0 to 4 falls back to the normal type instead of failing.
            default:
                targetType = RVAMap.MAP_TYPE_NORMAL(map);
                break;
        }

        map.setMapType(targetType);
    }
}
