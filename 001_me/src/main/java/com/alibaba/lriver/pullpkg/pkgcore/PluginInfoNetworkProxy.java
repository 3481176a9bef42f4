/*
 * Fetches a plugin's metadata from the package server over RPC and returns the entry that matches
 * the requested plugin id. canHandleRequest decides whether this proxy takes a request.
 * updatePluginInfo builds a one-element JSON array from device details, the shared package request
 * context from AppUpdater, and a query keyed by host app id. It sends that through AppUpdater.rpc,
 * then scans the "plugins" array in the reply for the first model whose app id equals the plugin
 * id. An empty or unparsable reply, a missing or empty array, no match, or an exception in the RPC
 * step all give null instead of an exception.
 */
package com.alibaba.lriver.pullpkg.pkgcore;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.pullpkg.RequestDispatcher;
import com.alibaba.triver.appinfo.core.IPluginInfoNetworkProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PluginInfoNetworkProxy implements IPluginInfoNetworkProxy {
    private static final String PLUGIN_RPC_OPTYPE = "alipay.openservice.pkgcore.pluginpackage.download.nologin";
    private static final String TAG = ":PluginUpdater";
    private static transient /* synthetic */ IpChange $ipChange;

    @Override // com.alibaba.triver.appinfo.core.IPluginInfoNetworkProxy
    public boolean canHandleRequest(App app, String str, String str2) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the whole call is
        // forwarded to it and its result is returned unchanged, skipping the body below.
        if (AndroidInstantRuntime.support(ipChange, "58365")) {
            return ((Boolean) ipChange.ipc$dispatch("58365", new Object[]{this, app, str, str2})).booleanValue();
        }
        // The "_mp_code" start param is compared case-insensitively with the Alipay instance
        // value, and a match accepts the request whatever the string arguments are.
        if (app != null && app.getStartParams() != null) {
            String string = app.getStartParams().getString("_mp_code");
            if (InstanceType.ALIPAY.getValue().equalsIgnoreCase(string)) {
                return true;
            }
        }
        // Without an Alipay start code, the decision rests on RequestDispatcher.enableUseRpc for
        // the first string argument.
        return RequestDispatcher.enableUseRpc(str);
    }

    @Override // com.alibaba.triver.appinfo.core.IPluginInfoNetworkProxy
    public PluginModel updatePluginInfo(UpdatePluginParam updatePluginParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58388")) {
            return (PluginModel) ipChange.ipc$dispatch("58388", new Object[]{this, updatePluginParam});
        }
        String hostAppId = updatePluginParam.getHostAppId();
        String pluginId = updatePluginParam.getPluginId();
        String requiredVersion = updatePluginParam.getRequiredVersion();
        App app = updatePluginParam.getApp();
        // The shared context supplies the env and bundleId fields, so it must be set up before
        // this request is built.
        AppUpdater.PackageReqContext packageReqContext = AppUpdater.getPackageReqContext();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("platform", (Object) "android");
        jSONObject.put("system", (Object) Build.VERSION.RELEASE);
        jSONObject.put("client", (Object) RVKernelUtils.getClientVersion());
        jSONObject.put("env", (Object) packageReqContext.env);
        jSONObject.put("bundleId", (Object) packageReqContext.bundleId);
        jSONObject.put("reqmode", (Object) "syncforce");
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.put("pluginId", (Object) pluginId);
        jSONObject3.put("requireVersion", (Object) requiredVersion);
        // Scene defaults to ONLINE when no App is attached; otherwise it is extracted from the
        // app's start params.
        AppInfoScene appInfoScene = AppInfoScene.ONLINE;
        if (app != null) {
            appInfoScene = AppInfoScene.extractScene(app.getStartParams());
        }
        jSONObject3.put("scene", (Object) appInfoScene.toString());
        // pluginScene falls back to an empty string when the request params lack it.
        jSONObject3.put("pluginScene", (Object) BundleUtils.getString(updatePluginParam.getRequestParams(), "pluginScene", ""));
        JSONArray jSONArray = new JSONArray();
        jSONArray.add(jSONObject3);
        jSONObject2.put(hostAppId, (Object) jSONArray);
        // The query is serialized to text before it is embedded, so the request reads
        // {"query":"{\"hostId\":[{\"pluginId\":...}]}"}: a JSON string, not a nested object.
        jSONObject.put("query", (Object) jSONObject2.toJSONString());
        JSONArray jSONArray2 = new JSONArray();
        jSONArray2.add(jSONObject);
        try {
            String rpc = AppUpdater.rpc(false, PLUGIN_RPC_OPTYPE, jSONArray2.toJSONString());
            RVLogger.d(":PluginUpdater", "requestPluginModel hostAppId: " + hostAppId + " pluginId: " + pluginId + " requiredVersion: " + requiredVersion + " result: " + rpc);
            if (TextUtils.isEmpty(rpc)) {
                RVLogger.d(":PluginUpdater", "rpc result pluginInfo = null");
                return null;
            }
            JSONObject parseObject = JSONUtils.parseObject(rpc);
            if (parseObject == null) {
                RVLogger.d(":PluginUpdater", "parseObject pluginInfo = null");
                return null;
            }
            // A null array and an empty array both fall through to the "no pluginModel" log and
            // return null.
            JSONArray jSONArray3 = JSONUtils.getJSONArray(parseObject, "plugins", null);
            if (jSONArray3 != null) {
                if (jSONArray3.size() != 0) {
                    int size = jSONArray3.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            // Each element is turned back into a string, then into bytes, and
                            // parsed as a PluginModel; if one element fails, the error is logged
                            // and the loop moves on to the next.
                            PluginModel pluginModel = (PluginModel) JSONUtils.parseObject(jSONArray3.getString(i).getBytes(), PluginModel.class);
                            // The first element whose appId equals pluginId exactly
                            // (case-sensitive) wins, and later elements are ignored.
                            if (pluginModel != null && pluginModel.getAppId() != null && pluginModel.getAppId().equals(pluginId)) {
                                return pluginModel;
                            }
                        } catch (Throwable th) {
                            RVLogger.w(":PluginUpdater", "parse pluginModel error!", th);
                        }
                    }
                    // A non-empty array with no matching id returns null without logging "no
                    // pluginModel".
                    return null;
                }
            }
            RVLogger.d(":PluginUpdater", "no pluginModel");
            return null;
        } catch (Exception e) {
            RVLogger.e(":PluginUpdater", "executeRpc operationTypealipay.openservice.pkgcore.pluginpackage.download.nologin exception happen!", e);
            return null;
        }
    }
}
