/*
 * Turns a tap on a map point of interest into a page event carrying its coordinates, name, id and
 * the map element id. The event name depends on whether the container is a cube container. It also
 * writes a debug line and then hides all marker info windows.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * POI点击监听
 *
 */
public class PoiClickListener extends H5MapController implements RVAMap.OnPOIClickListener {

    public PoiClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onPOIClick(RVPoi poi) {
        // With no page there is no receiver: return without sending the event or hiding info
        // windows.
        if (mMapContainer.getPage() == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "onPoiClick");
        try {
            JSONObject data = new JSONObject();
            JSONObject coverCallbackJson = new JSONObject();
            // A null poi still sends an event, but its data holds only the element id.
            if (poi != null) {
                RVLatLng latLng = poi.getCoordinate();
                if (latLng != null) {
                    data.put("latitude", latLng.getLatitude());
                    data.put("longitude", latLng.getLongitude());
                }
                data.put("name", poi.getName());
                data.put("id", poi.getPoiId());
            }
            data.put("element", mMapContainer.getElementId());
            coverCallbackJson.put("data", data);
            // The two container kinds listen for different event names carrying the same payload.
            if (mMapContainer.isCubeContainer()) {
                mMapContainer.sendToWeb("poiTap", coverCallbackJson);
            } else {
                mMapContainer.sendToWeb("nbcomponent.map.bindpoitap", coverCallbackJson);
            }

            // Debug line puts longitude first, e.g. "onPoiTap at 120.1,30.2 Cafe".
            StringBuilder message = new StringBuilder();
            message.append("onPoiTap");
            if (poi != null) {
                message.append(" ");
                RVLatLng latLng = poi.getCoordinate();
                if (latLng != null) {
                    message.append("at ");
                    message.append(latLng.getLongitude());
                    message.append(",");
                    message.append(latLng.getLatitude());
                    message.append(" ");
                }
                String poiName = poi.getName();
                if (!TextUtils.isEmpty(poiName)) {
                    message.append(poiName);
                }
            }
            mMapContainer.debugLogger.d("MapContext", message.toString());
        } catch (Throwable throwable) {
            RVLogger.e("RVEmbedMapView", throwable);
            // Failures are logged and reported, and do not stop the info windows from being hidden
            // below.
            mMapContainer.reportController.reportException("PoiClickListener#onPOIClick", throwable.getMessage());
        }
        // Runs after both a successful send and a caught failure.
        mMapContainer.markerController.hideAllInfoWindow();
    }
}
