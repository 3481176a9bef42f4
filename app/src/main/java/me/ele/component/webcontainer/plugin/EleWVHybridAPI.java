/*
 * Exposes a WindVane JS bridge plugin that reports sampled usage of each call, handles
 * postMessage, pushWindow and popWindow itself, and forwards everything else to a JsBridgePlugin
 * adapter. initialize must run first, because it takes the adapter from a web view that implements
 * AdapterHost or, when the enable_call_windvane switch is on, from an EmbedWebViewAdapter it
 * creates. postMessage is posted on the event bus as a name and params pair and then still passed
 * on to the adapter. onDestroy releases only the adapter this plugin created.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.internal.AdapterHost;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.embed.EmbedWebViewAdapter;
import me.ele.component.webcontainer.logging.JsBridgeMonitor;
import me.ele.log.LogUtil2;
import me.ele.router.RouteRequest;
import me.ele.service.shopping.holders.StringPair;

/**
 * Hybrid方式的JSBridge
 */

public class EleWVHybridAPI extends WVApiPlugin {
    /**
     * Null when the web view is not an AdapterHost and the switch is off; execute then handles
     * only its local actions and returns false for the rest.
     */
    private JsBridgePlugin adapter;
    /**
     * Set only when this plugin built the adapter itself, so onDestroy knows which adapter it owns
     * and must release.
     */
    private EmbedWebViewAdapter embedWebViewAdapter;

    public EleWVHybridAPI() {
    }

    @Override
    public void initialize(Context context, IWVWebView iWVWebView, Object o, String s) {
        super.initialize(context, iWVWebView, o, s);
        if (mWebView instanceof AdapterHost) {
            adapter = ((AdapterHost) mWebView).getAdapter();
        } else if (LRiverUtil.enable("enable_call_windvane")) {
            embedWebViewAdapter = new EmbedWebViewAdapter(iWVWebView);
            adapter = embedWebViewAdapter.getAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (embedWebViewAdapter != null) {
            embedWebViewAdapter.release();
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String apiName = action;
        // The message name is appended so reporting can be enabled per message; params with name
        // foo give the key postMessage_foo.
        if ("postMessage".equals(action) && StringUtils2.isNotEmpty(params)) {
            apiName += "_" + JSONObject.parseObject(params).getString("name");
        }

        reportApiUsage(apiName);
        LogUtil2.log("WindVane", EleWVHybridAPI.class.getSimpleName(), 2, "action: " + action + ",apiName=" + apiName + ", params: " + params);
        if ("postMessage".equals(action) && StringUtils2.isNotEmpty(params)) {
            final String name = JSONObject.parseObject(params).getString("name");
            final String messageParams = JSONObject.parseObject(params).getJSONObject("params").toJSONString();
            EventBusWrapper.getDefault().post(new StringPair(name, messageParams));
        } else if ("pushWindow".equals(action) && StringUtils2.isNotEmpty(params)) {
            pushWindow(params, callback);
            return true;
        } else if ("popWindow".equals(action)) {
            popWindow(callback);
            return true;
        }

        if (adapter != null) {
            return adapter.execute(action, params, callback);
        }
        return false;
    }

    void pushWindow(String params, WVCallBackContext callback) {
        // Prefers the plugin's own context when it is an Activity, otherwise the activity
        // currently tracked in the foreground; with neither, the call fails.
        Context context = mContext instanceof Activity ? mContext : ActivityTracker.getInstance2().getCurrentActivity();
        if (context == null) {
            callback.error("context not found");
            return;
        }

        JSONObject object = JSON.parseObject(params);
        RouteRequest.newBuilder(context, "eleme://windvane")
                .addParam("url", object.getString("url"))
                .withFlag(true)
                .navigate();
        callback.success();
    }

    void popWindow(WVCallBackContext callback) {
        // Finishing the activity that hosts the web view closes the page; a missing web view or a
        // non-Activity context is answered as an error.
        if (mWebView == null || !(mWebView._getContext() instanceof Activity)) {
            callback.error("context not found");
            return;
        }

        ((Activity) (mWebView._getContext())).finish();
        callback.success();
    }

    private void reportApiUsage(String apiName) {
        // Throwable is caught so that a monitoring failure, such as a null page URL reaching
        // Uri.parse, never breaks the bridge call that triggered it.
        try {
            if (JsBridgeMonitor.getReportList().isEmpty()) {
                return;
            }
            String name = EleWVHybridAPI.class.getSimpleName() + "." + apiName;
            // Reports when the list holds either the wildcard EleWVHybridAPI.ALL or this exact
            // key.
            if (JsBridgeMonitor.getReportList().contains(EleWVHybridAPI.class.getSimpleName() + ".ALL") || JsBridgeMonitor.getReportList().contains(name)) {
                // Math.random lies in [0, 1), so a call is kept with probability equal to the
                // sample ratio: 0.1 keeps about one call in ten, 1.0 keeps all, 0 keeps none.
                if (JsBridgeMonitor.getSampleRatio() <= Math.random()) {
                    return;
                }
                Uri uri = Uri.parse(mWebView.getUrl());
                // Only scheme, host and path are kept, so query strings and fragments do not split
                // the statistic into one entry per full URL.
                String simpleUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                MeasureValueSet valueSet = MeasureValueSet.create();
                DimensionValueSet dimensionSet = DimensionValueSet.create();
                dimensionSet.setValue("name", name);
                dimensionSet.setValue("simpleUrl", simpleUrl);
                AppMonitor.Stat.commit("EleWebContainer", "EleWVHybridAPI_Usage", dimensionSet, valueSet);
            }
        } catch (Throwable e) {
        }
    }
}
