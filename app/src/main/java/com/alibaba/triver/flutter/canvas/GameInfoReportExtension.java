/*
 * A bridge action that turns one JS request into one "Triver"/"Cicada" stat record sent through
 * ITriverAppMonitorProxy. engineName and arg1 come from the request's top level, falling back to
 * its nested reportParams object. The app id, launch URL and app name are then added, and the
 * remaining reportParams entries are copied in as strings. The callback gets status "success"
 * after tracking, and "failure" when building or tracking throws.
 */
package com.alibaba.triver.flutter.canvas;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.util.Map;

/**
 * Cicada 游戏数据上报扩展
 */
public class GameInfoReportExtension implements BridgeExtension {
    private static final String TAG = "GameInfoReportExtension";

    @ActionFilter
    public void reportCicadaStatus(@BindingNode(App.class) App app,
                                        @BindingRequest JSONObject request,
                                        @BindingCallback BridgeCallback callback) {
        try {
            ITriverAppMonitorProxy proxy = RVProxy.get(ITriverAppMonitorProxy.class);
            JSONObject reportParams = request.getJSONObject("reportParams");
            // Without a monitor proxy nothing is tracked and no response is sent to the callback.
            if(null != proxy) {
                String engineName = request.getString("engineName");
                String arg1 = request.getString("arg1");
                // Top-level values win; reportParams only fills values that are empty at the top
                // level.
                if(TextUtils.isEmpty(engineName) && null != reportParams) {
                    engineName = reportParams.getString("engineName");
                }
                if(TextUtils.isEmpty(arg1) && null != reportParams) {
                    arg1 = reportParams.getString("arg1");
                }
                // Uses "ori_url" from the start params, or "unknown" when the params or the key
                // are missing.
                String appUrl = "unknown";
                if(null != app.getStartParams()) {
                    appUrl = app.getStartParams().getString("ori_url", "unknown");
                }
                String appName = "unknown";
                AppModel appModel = app.getData(AppModel.class);
                // Falls back to "unknown" when the model, its info or the name is missing or
                // empty.
                if(null != appModel && null != appModel.getAppInfoModel() && !TextUtils.isEmpty(appModel.getAppInfoModel().getName())) {
                    appName = appModel.getAppInfoModel().getName();
                }

                // Passed to trackStat as the extra-params argument with no entries.
                JSONObject extraParams = new JSONObject();

                JSONObject statParams = new JSONObject();
                statParams.put("miniAppId", app.getAppId());
                statParams.put("appUrl", appUrl);
                statParams.put("appName", appName);
                statParams.put("engineName", !TextUtils.isEmpty(engineName) ? engineName : "unknown");
                // Whether arg1 is used depends on engineName, not on arg1. For example, engineName
                // "x" with arg1 null stores null, while an empty engineName stores "{}" even when
                // arg1 was given.
                statParams.put("arg1", !TextUtils.isEmpty(engineName) ? arg1 : "{}");
                if(null != reportParams) {
                    for(Map.Entry<String, Object> entry : reportParams.entrySet()) {
                        String paramName = entry.getKey();
                        // engineName and arg1 are skipped in any letter case so they cannot
                        // overwrite the values set above. Other keys may overwrite the fixed
                        // fields, such as appName. Values are stored as strings, so {"level":3}
                        // becomes "level":"3", and null values are left out.
                        if("engineName".equalsIgnoreCase(paramName) || "arg1".equalsIgnoreCase(paramName)) {
                            continue;
                        }
                        if(null != entry.getValue()) {
                            statParams.put(paramName, reportParams.getString(paramName));
                        }
                    }
                }
                RVLogger.d(TAG, "reportCicadaStatus: " + statParams.toJSONString());
                proxy.trackStat("Triver", "Cicada", statParams, extraParams);
                sendResponse(callback, true);
            }
        } catch (Throwable e) {
            // Only the request is logged, not the exception.
            RVLogger.e(TAG, "error when reportCicadaStatus: " + request.toJSONString());
            sendResponse(callback, false);
        }
    }

    /**
     * Does nothing for a null callback. Errors thrown while sending are swallowed, so a reporting
     * call does not fail because of the response.
     */
    private static void sendResponse(final BridgeCallback callback, boolean success) {
        if (null == callback) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("status", success ? "success" : "failure");
        try {
            callback.sendJSONResponse(result);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
