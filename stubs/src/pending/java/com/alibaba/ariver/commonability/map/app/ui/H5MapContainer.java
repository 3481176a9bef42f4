// Stand-in for the mini-app kernel's map container (com.alibaba.ariver.commonability.map.app.ui): the kernel
// and its map SDK are not had here. It holds the map controllers that the program's map code calls, a plain
// view to stand where the map would be drawn, and passes web events to the page callback it is given; no
// map is created, so getMap() and getMapView() stay null.
package com.alibaba.ariver.commonability.map.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVPageCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogger;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapSettingController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerAnimController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MetricsController;
import com.alibaba.ariver.commonability.map.app.core.controller.PolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.UpdateComponentsController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class H5MapContainer {
    public static final float SCALE_DEFAULT = 16f;

    public boolean debuggable;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final AppInfoController appInfoController = new AppInfoController(this);
    public final ConfigController configController = new ConfigController(this);
    public final DebugLogger debugLogger = new DebugLogger(this);
    public final DebugToolsController debugToolsController = new DebugToolsController(this);
    public final IncludePointsController includePointsController = new IncludePointsController(this);
    public final LocationController locationController = new LocationController(this);
    public final MapSettingController mapSettingController = new MapSettingController(this);
    public final MarkerAnimController markerAnimController = new MarkerAnimController(this);
    public final MarkerController markerController = new MarkerController(this);
    public final MetricsController metricsController = new MetricsController(this);
    public final PolylineController polylineController = new PolylineController(this);
    public final RenderController renderController = new RenderController(this);
    public final ReportController reportController = new ReportController(this);
    public final RouteSearchController routeSearchController = new RouteSearchController(this);
    public final SmoothMoveMarkerController smoothMoveMarkerController = new SmoothMoveMarkerController(this);
    public final SmoothMovePolylineController smoothMovePolylineController = new SmoothMovePolylineController(this);
    public final UpdateComponentsController updateComponentsController = new UpdateComponentsController(this);
    public final H5MapRenderOptimizer renderOptimizer = new H5MapRenderOptimizer();

    private Context context;
    private Page page;
    private String elementId;
    private RVPageCallback extraJsCallback;
    private View view;

    public void onCreate(Activity activity, Page page) {
        this.context = activity;
        this.page = page;
    }

    public void setExtraJsCallback(RVPageCallback callback) {
        this.extraJsCallback = callback;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementId() {
        return elementId;
    }

    public Context getContext() {
        return context;
    }

    public Page getPage() {
        return page;
    }

    public String getAppId() {
        return page == null || page.getApp() == null ? null : page.getApp().getAppId();
    }

    public RVAMap getMap() {
        return null;
    }

    /**
     * These stub values are fixed: isCubeContainer always answers false, and getMap and getMapView
     * always answer null.
     */
    public RVTextureMapView getMapView() {
        return null;
    }

    public boolean isCubeContainer() {
        return false;
    }

    /**
     * Width, height and params are ignored. One bare FrameLayout is made on the first call after
     * onCreate and returned every time after that. Before onCreate sets the context, this returns
     * null.
     */
    public View getView(int width, int height, Map<String, String> params) {
        if (view == null && context != null) {
            view = new FrameLayout(context);
        }
        return view;
    }

    public View restoreView(int width, int height, Map<String, String> params) {
        return getView(width, height, params);
    }

    /** Sends the event to the page's web side; false when there is no page callback. */
    public boolean sendToWeb(String event, JSONObject data) {
        return extraJsCallback != null && extraJsCallback.sendToWeb(event, data);
    }

    public void onReceivedMessage(String action, JSONObject params, RVContextCallback callback) {
        // Every message gets error code 1 with this text, and none of the controllers is called.
        callback.sendError(1, "map is not available");
    }

    public void onReceivedRender(JSONObject params, RVContextCallback callback) {
        // Every render request is reported as a success, though nothing is drawn.
        callback.sendSuccess();
    }

    /**
     * No snapshot is ever taken: this returns null, and triggerPreSnapshot does nothing.
     */
    public Bitmap getPreSnapshot() {
        return null;
    }

    public void triggerPreSnapshot() {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the callbacks queued on mainHandler are dropped; none of the controllers is told of the
     * destroy.
     */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
