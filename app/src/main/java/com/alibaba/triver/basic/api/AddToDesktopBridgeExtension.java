/*
 * Exposes an addToDesktop bridge API to mini-app pages for creating a home-screen shortcut. The
 * action builds a poplayer shortcut-guide URI from the app id and icon data, opens it through the
 * router proxy and records a tracking event through the monitor proxy. The outcome returns to the
 * page as a JSON object with a success flag and, on failure, an error message. addToDesktopCall is
 * public and static so other callers can trigger the same flow, passing fromJsApi false to record
 * a different event name.
 */
package com.alibaba.triver.basic.api;

import android.content.Context;
import android.net.Uri;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class AddToDesktopBridgeExtension implements BridgeExtension {
    private static transient IpChange $ipChange;

    @ActionFilter
    public void addToDesktop(@BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback bridgeCallback, @BindingParam(name = {"miniAppId"}) String miniAppId, @BindingParam(name = {"iconName"}) String iconName, @BindingParam(name = {"iconUrl"}) String iconUrl, @BindingParam(name = {"targetUrl"}) String targetUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173129")) {
            ipChange.ipc$dispatch("173129", new Object[]{this, apiContext, bridgeCallback, miniAppId, iconName, iconUrl, targetUrl});
            return;
        }
        JSONObject result = new JSONObject();
        // Passing true marks the call as coming from the JS API, which selects the event name
        // recorded in the tracking call.
        if (addToDesktopCall(apiContext.getAppContext(), apiContext.getAppId(), iconName, iconUrl, targetUrl, true)) {
            result.put("success", (Object) true);
        } else {
            result.put("success", (Object) false);
            // The only failure addToDesktopCall reports is a missing router proxy, hence this
            // fixed message.
            result.put("errorMsg", (Object) "router proxy null");
        }
        bridgeCallback.sendJSONResponse(result);
    }

    public static boolean addToDesktopCall(Context context, String appId, String iconName, String iconUrl, String targetUrl, boolean fromJsApi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173143")) {
            return ((Boolean) ipChange.ipc$dispatch("173143", new Object[]{context, appId, iconName, iconUrl, targetUrl, Boolean.valueOf(fromJsApi)})).booleanValue();
        }
        Uri uri = Uri.parse("poplayer://tbShortcutGuide").buildUpon().appendQueryParameter("miniAppId", appId).appendQueryParameter("iconName", iconName).appendQueryParameter("iconUrl", iconUrl).appendQueryParameter("targetUrl", targetUrl).build();
        IRouterProxy iRouterProxy = (IRouterProxy) RVProxy.get(IRouterProxy.class);
        if (iRouterProxy != null) {
            // True is returned once the URL is handed to the router; whether the shortcut is
            // actually created is not checked.
            iRouterProxy.openURL(context, null, uri.toString(), null, null);
            JSONObject utParam = new JSONObject();
            utParam.put("miniapp_id", appId);
            utParam.put("target_miniapp_url", targetUrl);
            Map<String, String> hashMap = new HashMap<>();
            // The app id and target URL travel as one JSON string under the "utparam-cnt" key.
            hashMap.put("utparam-cnt", utParam.toJSONString());
            ((ITriverMonitorProxy) RVProxy.get(ITriverMonitorProxy.class)).customAdvance("2101", "TRVTbApiPage", fromJsApi ? "TRVAddToDesktop" : "clk_addToDesktop_icon", "", "", hashMap, null);
            return true;
        }
        // Reached only when no router proxy is registered; nothing is opened and nothing is
        // logged.
        return false;
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173151")) {
            ipChange.ipc$dispatch("173151", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173158")) {
            ipChange.ipc$dispatch("173158", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        // Returns null unless the hook supplies a Permission.
        return AndroidInstantRuntime.support(ipChange, "173167") ? (Permission) ipChange.ipc$dispatch("173167", new Object[]{this}) : null;
    }
}
