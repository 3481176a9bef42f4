/*
 * Manages route display on an embedded map by handing requests to one RouteSearchHelper held in
 * mRouteSearchHelper. showRoute creates the helper on first use and reuses it afterwards, while
 * clearRoute clears and discards it. onCreate and restoreRoute act only while a helper exists.
 * Each method first asks AndroidInstantRuntime whether a handler is registered for its key, and if
 * so forwards the call with its receiver and arguments and returns.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RouteSearchController extends H5MapController {
    private static transient IpChange $ipChange;
    /**
     * Null until the first showRoute that finds a non-null context, and set back to null by
     * clearRoute.
     */
    protected RouteSearchHelper mRouteSearchHelper;

    public RouteSearchController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252261")) {
            ipChange.ipc$dispatch("252261", new Object[]{this});
            return;
        }
        RouteSearchHelper routeSearchHelper = this.mRouteSearchHelper;
        if (routeSearchHelper != null) {
            // Null options and callback here, so only the context and map are rebound.
            routeSearchHelper.setEnv(this.mMapContainer.getContext(), this.mMapContainer.getMap(), null, null);
        }
    }

    public void showRoute(JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252275")) {
            ipChange.ipc$dispatch("252275", new Object[]{this, jSONObject, h5JsCallback});
            return;
        }
        if (this.mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "showRoute " + jSONObject.toJSONString());
        }
        try {
            Context context = this.mMapContainer.getContext();
            // With a null context nothing is drawn and the callback is never answered.
            if (context != null) {
                if (this.mRouteSearchHelper == null) {
                    this.mRouteSearchHelper = new RouteSearchHelper(this.mMapContainer);
                }
                // The helper is reused, so each call replaces its options and callback with this
                // request's before showRoute runs.
                this.mRouteSearchHelper.setEnv(context, this.mMapContainer.getMap(), jSONObject, h5JsCallback);
                this.mRouteSearchHelper.showRoute();
            }
        } catch (Exception e) {
            // Errors are only logged; the callback gets no failure call from here.
            RVLogger.e("RVEmbedMapView", "showRoute error ", e);
        }
    }

    public void clearRoute(H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252244")) {
            ipChange.ipc$dispatch("252244", new Object[]{this, h5JsCallback});
            return;
        }
        if (this.mRouteSearchHelper != null) {
            this.mRouteSearchHelper.clearRoute();
            if (h5JsCallback != null) {
                this.mRouteSearchHelper.setEnv(null, null, null, h5JsCallback);
            }
            this.mRouteSearchHelper = null;
        }
        // Success is reported even when no route was ever shown.
        if (h5JsCallback != null) {
            h5JsCallback.sendSuccess();
        }
    }

    public void restoreRoute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252271")) {
            ipChange.ipc$dispatch("252271", new Object[]{this});
            return;
        }
        RouteSearchHelper routeSearchHelper = this.mRouteSearchHelper;
        // Does nothing before the first showRoute or after clearRoute.
        if (routeSearchHelper != null) {
            routeSearchHelper.restoreRoute();
        }
    }
}
