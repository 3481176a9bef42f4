/*
 * Handles WindVane JS bridge calls from the interactive H5 layer. execute first rejects the call
 * when WXEnvironment.isSupport is false and a callback is present. Otherwise it matches the action
 * name against seven actions and passes the call on. Actions that need data look up the component
 * registered under "GardeLix_JSObject" on mWebView. Actions that carry JSON parse paramString and
 * forward it to TLiveAdapter's UT adapter or app monitor, or to the parent DWPenetrateFrameLayout.
 * Several handlers return true once the action is recognised, even when the lookup or parsing
 * fails.
 */
package com.taobao.alilive.interactive.component.h5;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.DWViewUtil;
import com.taobao.alilive.interactive.view.DWPenetrateFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.log.BaseLogger;

import org.json.JSONObject;

/**
 * JS bridge actions for the interactive H5 layer. Most actions reach the hosting component through
 * the object registered as "GardeLix_JSObject".
 */
public class TBDWInteractiveApiPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;
    /**
     * The log tag used when commitAlarm cannot parse its JSON.
     */
    private static final String TAG = TBDWInteractiveApiPlugin.class.getSimpleName();
    static {
        ReportUtil.addClassCallTime(193505207);
    }

    @Override
    public boolean execute(String action, String paramString, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147396")) {
            return ((Boolean) ipChange.ipc$dispatch("147396", new Object[]{this, action, paramString, callback})).booleanValue();
        } else if (!WXEnvironment.isSupport() && callback != null) {
            WVResult vvResult = new WVResult();
            vvResult.addData("errCode", "100");
            callback.error(vvResult);
            return false;
        } else if ("closeWebViewLayer".equals(action)) {
            // This action ignores both paramString and the callback. JS learns the outcome only
            // through the return value.
            return closeWebViewLayer();
        } else {
            if ("getConfig".equals(action)) {
                return getConfig(callback);
            }
            if ("getJsData".equals(action)) {
                return getJsData(callback);
            }
            if ("setPenetrateAlpha".equals(action)) {
                return setPenetrateAlpha(paramString);
            }
            if ("getUTParams".equals(action)) {
                return getUTParams(callback);
            }
            if ("utExpose".equals(action)) {
                return utExpose(paramString);
            }
            if ("commitAlarm".equals(action)) {
                return commitAlarm(paramString);
            }
            // Any other action name returns false without touching the callback.
            return false;
        }
    }

    /**
     * Expects JSON such as {"page":"Live","args":{"n":1}}, which leads to track4Show("Live", null,
     * {n="1"}). Every args value is converted to a string by optString.
     */
    public boolean utExpose(String paramString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147476")) {
            return ((Boolean) ipChange.ipc$dispatch("147476", new Object[]{this, paramString})).booleanValue();
        } else if (TextUtils.isEmpty(paramString)) {
            return false;
        } else {
            String str = null;
            Map<String, String> params = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(paramString);
                str = jsonObject.optString("page");
                JSONObject args = jsonObject.optJSONObject("args");
                if (args != null) {
                    Iterator<String> iterator = args.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        params.put(key, args.optString(key));
                    }
                }
            } catch (Exception e) {
            }
            // Also catches a missing "page", for which optString gives an empty string.
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            TLiveAdapter.getInstance().getUTAdapter().track4Show(str, null, params);
            return true;
        }
    }

    /**
     * Expects JSON such as {"alpha":"0.5"}. The value is scaled by 255 and truncated, so 0.5 gives
     * 127.5 and then 127, and 1.0 gives 255.
     */
    public boolean setPenetrateAlpha(String paramString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147462")) {
            return ((Boolean) ipChange.ipc$dispatch("147462", new Object[]{this, paramString})).booleanValue();
        } else if (TextUtils.isEmpty(paramString)) {
            return false;
        } else {
            View view = (View) this.mWebView;
            // Only a direct DWPenetrateFrameLayout parent is adjusted. In DWH5Component that
            // parent is the container held in mComView.
            if (view.getParent() != null && (view.getParent() instanceof DWPenetrateFrameLayout)) {
                DWPenetrateFrameLayout penetrateLayout = (DWPenetrateFrameLayout) view.getParent();
                try {
                    penetrateLayout.setPenetrateAlpha((int) (Float.parseFloat(new JSONObject(paramString).optString("alpha")) * 255.0f));
                } catch (Exception e) {
                }
            }
            return true;
        }
    }

    /**
     * Both a missing component and null or empty data answer "empty data" through callback.error,
     * yet return true. On success, the component's JSONObject itself is sent under "jsData".
     */
    public boolean getJsData(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147430")) {
            return ((Boolean) ipChange.ipc$dispatch("147430", new Object[]{this, callback})).booleanValue();
        } else if (callback == null) {
            return false;
        } else {
            Object jsObject = this.mWebView.getJsObject("GardeLix_JSObject");
            if (jsObject == null || !(jsObject instanceof DWComponent)) {
                callback.error("empty data");
                return true;
            }
            DWComponent component = (DWComponent) jsObject;
            JSONObject jsData = component.getData();
            if (jsData == null || jsData.length() <= 0) {
                callback.error("empty data");
                return true;
            }
            WVResult vvResult = new WVResult();
            vvResult.addData("jsData", component.getData());
            callback.success(vvResult);
            return true;
        }
    }

    /**
     * Reports sdkVersion and, when a web view exists, the portrait screen size in dp as strings.
     * Each size is the pixel size divided by density and truncated, so 1080 px at density 3.0
     * gives "360".
     */
    public boolean getConfig(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147417")) {
            return ((Boolean) ipChange.ipc$dispatch("147417", new Object[]{this, callback})).booleanValue();
        } else if (callback == null) {
            return false;
        } else {
            WVResult vvResult = new WVResult();
            vvResult.addData("sdkVersion", "4.1.0");
            if (this.mWebView != null) {
                float scale = this.mWebView.getContext().getResources().getDisplayMetrics().density;
                vvResult.addData("width", Integer.toString((int) (((float) DWViewUtil.getPortraitScreenWidth(this.mWebView.getContext())) / scale)));
                vvResult.addData("height", Integer.toString((int) (((float) DWViewUtil.getPortraitScreenHeight(this.mWebView.getContext())) / scale)));
            }
            callback.success(vvResult);
            return true;
        }
    }

    /**
     * Each UT parameter is copied as a string into the result, and null parameters give an empty
     * success. When no component is registered, the callback is never called but true is still
     * returned.
     */
    public boolean getUTParams(WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147447")) {
            return ((Boolean) ipChange.ipc$dispatch("147447", new Object[]{this, callback})).booleanValue();
        } else if (callback == null) {
            return false;
        } else {
            Object jsObject = this.mWebView.getJsObject("GardeLix_JSObject");
            if (jsObject != null && (jsObject instanceof DWComponent)) {
                WVResult vvResult = new WVResult();
                JSONObject utParams = ((DWComponent) jsObject).getUTParams();
                if (utParams != null) {
                    Iterator<String> iterator = utParams.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        vvResult.addData(key, utParams.optString(key));
                    }
                }
                callback.success(vvResult);
            }
            return true;
        }
    }

    /**
     * Returns false only when there is no web view. Every other path returns true, whether or not
     * anything was torn down.
     */
    private boolean closeWebViewLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147359")) {
            return ((Boolean) ipChange.ipc$dispatch("147359", new Object[]{this})).booleanValue();
        } else if (this.mWebView == null) {
            return false;
        } else {
            Object jsObject = this.mWebView.getJsObject("GardeLix_JSObject");
            // When the registered object is a DWH5Component, its destroy removes the web view and
            // the container. Otherwise the plugin does the teardown itself, below.
            if (jsObject == null || !(jsObject instanceof DWH5Component)) {
                ViewGroup parent = null;
                if (this.mWebView instanceof WVUCWebView) {
                    parent = (ViewGroup) ((WVUCWebView) this.mWebView).getParent();
                }
                // The fallback teardown runs only for an attached web view. A
                // DWPenetrateFrameLayout parent is destroyed and detached from its own parent,
                // then the web view's core is destroyed. A web view without a parent is left as it
                // is.
                if (parent != null) {
                    if (parent instanceof DWPenetrateFrameLayout) {
                        ((DWPenetrateFrameLayout) parent).destroy();
                        ViewGroup parent3 = (ViewGroup) parent.getParent();
                        if (parent3 != null) {
                            parent3.removeView(parent);
                        }
                    }
                    ((WVUCWebView) this.mWebView).coreDestroy();
                }
            } else {
                ((DWH5Component) jsObject).destroy();
            }
            return true;
        }
    }

    /**
     * Reads success, module, monitorPoint, errMsg and arg from JSON. For example,
     * {"success":"true","module":"m","monitorPoint":"p","arg":"a"} leads to commitSuccess("m",
     * "p", "a"). Invalid JSON is logged and returns false.
     */
    public boolean commitAlarm(String paramString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147375")) {
            return ((Boolean) ipChange.ipc$dispatch("147375", new Object[]{this, paramString})).booleanValue();
        } else if (TextUtils.isEmpty(paramString)) {
            return false;
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(paramString);
            } catch (Exception e) {
                BaseLogger.e(TAG, e.getMessage());
                return false;
            }
            String success = jsonObject.optString("success");
            boolean state = false;
            if (success != null) {
                // Boolean.parseBoolean accepts only "true" in any letter case, so JSON true counts
                // as success, while a missing field or "yes" is committed as a failure with
                // errMsg.
                state = Boolean.parseBoolean(success);
            }
            String bizName = jsonObject.optString("module");
            String monitorPoint = jsonObject.optString("monitorPoint");
            String errorMsg = jsonObject.optString("errMsg");
            jsonObject.optString("errCode");
            String measureValue = jsonObject.optString("arg");
            if (state) {
                TLiveAdapter.getInstance().getAppMonitor().commitSuccess(bizName, monitorPoint, measureValue);
            } else {
                TLiveAdapter.getInstance().getAppMonitor().commitFail(bizName, monitorPoint, measureValue, errorMsg);
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147457")) {
            ipChange.ipc$dispatch("147457", new Object[]{this});
            return;
        }
        // Adds no cleanup of its own beyond the base plugin's.
        super.onDestroy();
    }
}
