// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.app.ui): the kernel is not had here.
package com.alibaba.ariver.commonability.map.app.ui;

import android.app.Activity;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;

import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;

import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsController;

import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogger;

import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;

import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;

import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchController;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVPageCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public class H5MapContainer {

    public Object setExtraJsCallback(RVPageCallback p0) { return null; }

    public View restoreView(int p0, int p1, Map<String,String> p2) { return null; }

    public View getView(int p0, int p1, Map<String,String> p2) { return null; }

    public Object onAttached() { return null; }

    public Object onDetached() { return null; }

    public Object onDestroy() { return null; }

    public Object onResume() { return null; }

    public Object onPause() { return null; }

    public Bitmap getPreSnapshot() { return null; }

    public Object triggerPreSnapshot() { return null; }

    public Object onReceivedMessage(String p0, JSONObject p1, RVContextCallback p2) { return null; }

    public Object onReceivedRender(JSONObject p0, RVContextCallback p1) { return null; }

    public Object renderController;

    public boolean debuggable;

    public Object reportController;

    public RouteSearchController routeSearchController;

    public Object mapSettingController;

    public Context getMap() { return null; }

    public Object includePointsController;

    public Context getContext() { return null; }

    public RVTextureMapView getMapView() { return null; }

    public LocationController locationController;

    public Object configController;

    public Page getPage() { return null; }

    public Object mainHandler;

    public H5MapRenderOptimizer renderOptimizer;

    public Object smoothMoveMarkerController;

    public Object smoothMovePolylineController;

    public Object markerAnimController;

    public Object updateComponentsController;

    public DebugLogger debugLogger;

    public Object markerController;

    public Object metricsController;

    public DebugToolsController debugToolsController;

    public AppInfoController appInfoController;

    public Object getElementId() { return null; }

    public boolean isCubeContainer() { return false; }

    public Object sendToWeb(String p0, JSONObject p1) { return null; }

    public Object polylineController;

    public Object getAppId() { return null; }

    public static final H5MapContainer SCALE_DEFAULT = new H5MapContainer();

    public Object onCreate(Activity p0, Page p1) { return null; }
}
