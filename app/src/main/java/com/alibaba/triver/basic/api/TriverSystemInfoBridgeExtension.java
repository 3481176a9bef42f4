/*
 * Answers the getSystemInfo bridge call. It uses cached JSON from JSApiCachePoint when that is
 * non-empty, and otherwise delegates to SystemInfoBridgeExtension through a wrapping callback.
 * Either way, the JSON goes through processParams before it reaches the caller's callback.
 * processParams adds shop screen metrics, the rax widget flag and the isWidget marker. It then
 * calls processLandScape, which may add a landscape orientation and dp window sizes computed from
 * the render view or the real display metrics. BridgeResponse results are not JSON and pass
 * through unchanged.
 */
package com.alibaba.triver.basic.api;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.SystemInfoBridgeExtension;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TriverSystemInfoBridgeExtension extends SystemInfoBridgeExtension {
    private static transient IpChange $ipChange;

    private static final String TAG = "TriverSystemInfoBridgeExtension";

    static {
        ReportUtil.addClassCallTime(61430965);
    }

    /**
     * The annotations run this on the URGENT executor and default needCache to true; options is
     * accepted here, but the fallback passes null in its place to the superclass.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void getSystemInfo(@BindingApiContext final ApiContext apiContext, @BindingNode(App.class) final App app,
                              @BindingCallback final BridgeCallback callback,
                              @BindingParam(value = "needCache", booleanDefault = true) boolean needCache,
                              @BindingParam("options") String[] options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126214")) {
            change.ipc$dispatch("126214", new Object[]{this, apiContext, app, callback, needCache, options});
            return;
        }
        RVLogger.e(TAG, "call getSystemInfo");

        // read cache,first priority
        JSONObject systemInfoJson = null;
        // The cache point is created for this app's node and may be null, and then the superclass
        // path is always taken.
        JSApiCachePoint jsApiCachePoint = ExtensionPoint.as(JSApiCachePoint.class).node(app).create();
        if (jsApiCachePoint != null) {
            systemInfoJson = jsApiCachePoint.getJsapiCacheData(app.getAppId(), "getSystemInfo", app);
            // Only a non-empty cached object is post-processed; processParams mutates it in place
            // before it is sent.
            if (systemInfoJson != null && systemInfoJson.size() > 0) {
                processParams(apiContext, systemInfoJson, app);
            }
        }
        // An empty cached object is treated as a cache miss, the same as null.
        if (systemInfoJson != null && systemInfoJson.size() > 0) {
            callback.sendJSONResponse(systemInfoJson);
        } else { // no cache jsapi
            // The anonymous callback intercepts the superclass's JSON results so they get the same
            // post-processing as cached data.
            super.getSystemInfo(apiContext, app, new BridgeCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1094383614);
                    ReportUtil.addClassCallTime(-1724227419);
                }

                @Override
                public void sendJSONResponse(JSONObject result, boolean releaseWorker) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "126312")) {
                        innerChange.ipc$dispatch("126312", new Object[]{this, result, releaseWorker});
                        return;
                    }
                    // The result is mutated in place and releaseWorker is forwarded unchanged.
                    processParams(apiContext, result, app);
                    callback.sendJSONResponse(result, releaseWorker);
                }

                @Override
                public void sendJSONResponse(JSONObject result) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "126317")) {
                        innerChange.ipc$dispatch("126317", new Object[]{this, result});
                        return;
                    }
                    processParams(apiContext, result, app);
                    callback.sendJSONResponse(result);
                }

                @Override
                public void sendBridgeResponse(BridgeResponse response) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "126309")) {
                        innerChange.ipc$dispatch("126309", new Object[]{this, response});
                        return;
                    }
                    // BridgeResponse objects are forwarded without processParams, because they
                    // carry no JSONObject to edit.
                    callback.sendBridgeResponse(response);
                }
            }, needCache, null);
        }
    }

    /**
     * 根据业务需求定制的特殊处理逻辑集合
     */
    public static void processParams(ApiContext apiContext, JSONObject systemInfo, App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126232")) {
            change.ipc$dispatch("126232", new Object[]{apiContext, systemInfo, app});
            return;
        }
        // A null result is left alone and nothing is added.
        if (systemInfo == null) {
            return;
        }
        try {
            if (TRiverUrlUtils.isShop(app)) {
                systemInfo.put("ignoreContainerPV", true);
                // getRealMetrics needs API 17. Each early return in this shop branch also skips
                // the rax widget, isWidget and landscape steps below.
                if (Build.VERSION.SDK_INT < 17) {
                    return;
                }
                if (apiContext == null) {
                    return;
                }
                Render render = apiContext.getRender();
                if (render == null) {
                    return;
                }
                // Returns 0 when the render has no view or the view has not been laid out yet; the
                // display height replaces that 0 below.
                int height = getRenderHeight(render);
                Activity activity = render.getActivity();
                DisplayMetrics dm = new DisplayMetrics();
                // Any exception here, such as one from a missing activity, is caught at the end of
                // the method and printed, and the keys put before it stay in the JSON.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                // render高度不可用时使用屏幕高度
                if (height <= 0) {
                    height = dm.heightPixels;
                }
                systemInfo.put("screenHeight", height);
                systemInfo.put("screenWidth", dm.widthPixels);
                systemInfo.put("pixelRatio", dm.density);
                // screenHeight stays in pixels, while windowHeight is in density-independent
                // units; for example, height 2400 at density 3.0 gives windowHeight 800.
                systemInfo.put("windowHeight", Math.round(height / dm.density));
            }

            if (TROrangeController.enableRaxWidget()) {
                systemInfo.put("enableRaxWidgetV2", true);
            }

            // 单独处理挂件的逻辑
            if (TRiverUtils.isWidget(app) && apiContext != null) {
                SystemInfoUtil.processWidgetWindowWidth(apiContext.getRender(), systemInfo);
                systemInfo.put("isWidget", true);
            } else {
                systemInfo.put("isWidget", false);
            }
            // With a null apiContext this call throws, the catch below ends processing, and the
            // keys already put remain.
            processLandScape(systemInfo, app, apiContext.getRender());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void processLandScape(JSONObject systemInfo, App app, Render render) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126223")) {
            change.ipc$dispatch("126223", new Object[]{systemInfo, app, render});
            return;
        }
        // Does nothing when app or render is null or the device is below API 17.
        if (app != null && render != null && Build.VERSION.SDK_INT >= 17) {

            Activity activity = render.getActivity();
            if (activity == null) {
                return;
            }
            processLandScapeInner(systemInfo, activity, render.getView(), app.getAppId());
        }
    }

    public static void processLandScapeInner(JSONObject systemInfo, Activity activity, View root, String appId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126227")) {
            change.ipc$dispatch("126227", new Object[]{systemInfo, activity, root, appId});
            return;
        }
        // A per-app-id switch gates all landscape output; when it is off, the JSON is left
        // unchanged.
        if (!TROrangeController.enableLandScape(appId)) {
            return;
        }
        // The orientation key is set even when the window sizes below are skipped because activity
        // or root is missing.
        systemInfo.put("deviceOrientation", "landscape");
        if (activity == null || root == null || Build.VERSION.SDK_INT < 17) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        // 宽高不可用时使用屏幕宽高
        width = width > 0 ? width : dm.widthPixels;
        // An unmeasured view reports 0, so the real display size is used instead. Example: width 0
        // and widthPixels 1080 at density 2.75 gives 1080 / 2.75 = 392.7, which rounds to
        // windowWidth 393.
        height = height > 0 ? height : dm.heightPixels;
        systemInfo.put("windowWidth", Math.round(width / dm.density));
        systemInfo.put("windowHeight", Math.round(height / dm.density));
    }

    /**
     * Returns the render view's laid-out height, or 0 when there is no render or view, or the view
     * has not been laid out.
     */
    private static int getRenderHeight(Render render) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "126212")) {
            return (Integer) change.ipc$dispatch("126212", new Object[]{render});
        }
        return render != null && render.getView() != null ? render.getView().getHeight() : 0;
    }
}
