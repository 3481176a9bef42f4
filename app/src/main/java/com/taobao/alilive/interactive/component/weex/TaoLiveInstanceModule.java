/*
 * A Weex module that exposes host features to the page's JavaScript: login state and the login
 * flow, a toast, screen configuration, tracking params, opening URLs or web layers, and hiding,
 * showing or destroying the hosting component. The asynchronous methods send their results through
 * WXBridgeManager.callback, keyed by this module's instance id and the callback id that JavaScript
 * passes in. getUserLoginInfo is the one method that returns its value directly. invisibale,
 * visible and getUTParams cast mWXSDKInstance to DWWXSDKInstance unchecked, so they need the
 * module to run inside that instance type. openWebViewLayer and destroy test the type with
 * instanceof first.
 */
package com.taobao.alilive.interactive.component.weex;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.alilive.interactive.adapter.IH5RenderAdapter;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.DWViewUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoLiveInstanceModule extends WXModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1896736632);
    }

    /**
     * Returns a string such as {"isLogin":"false","info":{"userId":...,"nick":...}}, where isLogin
     * is the text "true" or "false" and not a boolean. Without a login adapter, or if building the
     * JSON throws, it returns "" instead.
     */
    @JSMethod(uiThread = false)
    public String getUserLoginInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147386")) {
            return (String) ipChange.ipc$dispatch("147386", new Object[]{this});
        }
        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        if (loginAdapter == null) {
            return "";
        }
        try {
            JSONObject result = new JSONObject();
            result.put("isLogin", loginAdapter.checkSessionValid() ? "true" : "false");
            JSONObject info = new JSONObject();
            info.put("userId", loginAdapter.getUserId());
            info.put("nick", loginAdapter.getNick());
            result.put("info", info);
            return result.toString();
        } catch (Exception e) {
            BaseLogger.e("TaoLiveInstanceModule", "getUserLoginInfo " + e.getMessage());
            return "";
        }
    }

    @WXModuleAnno
    public void login(String callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147404")) {
            ipChange.ipc$dispatch("147404", new Object[]{this, callback});
            return;
        }
        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        if (loginAdapter != null && this.mWXSDKInstance != null && (this.mWXSDKInstance.getContext() instanceof Activity)) {
            loginAdapter.login((Activity) this.mWXSDKInstance.getContext(), new ILoginAdapter.ILoginListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1697771013);
                    ReportUtil.addClassCallTime(-1900793000);
                }

                @Override
                public void onFail() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "147543")) {
                        ipChange.ipc$dispatch("147543", new Object[]{this});
                        return;
                    }
                    JSONObject status = new JSONObject();
                    try {
                        status.put("status", "failed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The callback is sent through the enclosing module's current instance id,
                    // with the payload {"status":"failed"}.
                    WXBridgeManager.getInstance().callback(TaoLiveInstanceModule.this.mWXSDKInstance.getInstanceId(), callback, status.toString());
                }

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "147552")) {
                        ipChange.ipc$dispatch("147552", new Object[]{this});
                        return;
                    }
                    JSONObject status = new JSONObject();
                    try {
                        status.put("status", "success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same route as onFail, but with the payload {"status":"success"}.
                    WXBridgeManager.getInstance().callback(TaoLiveInstanceModule.this.mWXSDKInstance.getInstanceId(), callback, status.toString());
                }
            });
        }
    }

    @WXModuleAnno
    public void invisibale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147395")) {
            ipChange.ipc$dispatch("147395", new Object[]{this});
            return;
        }
        ((DWWXSDKInstance) this.mWXSDKInstance).gone();
    }

    @WXModuleAnno
    public void visible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147466")) {
            ipChange.ipc$dispatch("147466", new Object[]{this});
            return;
        }
        ((DWWXSDKInstance) this.mWXSDKInstance).visible();
    }

    @WXModuleAnno
    public void toast(String params) {
        String message;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147453")) {
            ipChange.ipc$dispatch("147453", new Object[]{this, params});
            return;
        }
        int i = 1;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonParams = new JSONObject(URLDecoder.decode(params, "utf-8"));
                String optString = jsonParams.optString("message");
                i = jsonParams.optInt("duration");
                message = optString;
            } catch (Exception e) {
                BaseLogger.e("TaoLiveInstanceModule", e.getMessage());
                message = "";
            }
        } else {
            message = "";
            i = 0;
        }
        if (TextUtils.isEmpty(message)) {
            BaseLogger.e("TaoLiveInstanceModule", "toast param parse is null");
            return;
        }
        // durations above 3 use the long toast length
        i = i <= 3 ? 0 : 1;
        Toast makeText = Toast.makeText(this.mWXSDKInstance.getContext(), message, i);
        // Gravity 17 is Android's Gravity.CENTER, so the toast is centred on screen with no
        // offset.
        makeText.setGravity(17, 0, 0);
        makeText.show();
    }

    @WXModuleAnno
    public void getConfig(String callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147363")) {
            ipChange.ipc$dispatch("147363", new Object[]{this, callback});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("sdkVersion", "4.1.0");
        hashMap.put("width", Integer.toString(DWViewUtil.getPortraitScreenWidth(this.mWXSDKInstance.getContext())));
        hashMap.put("height", Integer.toString(DWViewUtil.getPortraitScreenHeight(this.mWXSDKInstance.getContext())));
        WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(hashMap));
    }

    @WXModuleAnno
    public void getUTParams(String callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147370")) {
            ipChange.ipc$dispatch("147370", new Object[]{this, callback});
            return;
        }
        DWComponent component = ((DWWXSDKInstance) this.mWXSDKInstance).getComponent();
        JSONObject utParams = null;
        if (component != null) {
            utParams = component.getUTParams();
        }
        WXBridgeManager.getInstance().callback(this.mWXSDKInstance.getInstanceId(), callback, utParams != null ? utParams.toString() : "");
    }

    @WXModuleAnno
    public void openUrlAction(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147418")) {
            ipChange.ipc$dispatch("147418", new Object[]{this, url});
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            IH5RenderAdapter h5RenderAdapter = TBDWInteractiveCenter.getH5RenderAdapter();
            if (h5RenderAdapter != null) {
                h5RenderAdapter.openUrl(url);
            }
        }
    }

    @WXModuleAnno
    public void openWebViewLayer(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147444")) {
            ipChange.ipc$dispatch("147444", new Object[]{this, params});
        } else if (params != null) {
            DWComponent component = null;
            if (this.mWXSDKInstance instanceof DWWXSDKInstance) {
                component = ((DWWXSDKInstance) this.mWXSDKInstance).getComponent();
            }
            IH5RenderAdapter h5RenderAdapter = TBDWInteractiveCenter.getH5RenderAdapter();
            if (h5RenderAdapter != null) {
                h5RenderAdapter.openWebViewLayer(this.mWXSDKInstance.getContext(), params, component);
            }
        }
    }

    @WXModuleAnno
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147351")) {
            ipChange.ipc$dispatch("147351", new Object[]{this});
            return;
        }
        DWComponent component = null;
        if (this.mWXSDKInstance instanceof DWWXSDKInstance) {
            component = ((DWWXSDKInstance) this.mWXSDKInstance).getComponent();
        }
        if (component != null && (component instanceof DWWXComponent)) {
            ((DWWXComponent) component).destroy();
        }
    }
}
