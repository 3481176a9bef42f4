/*
 * Serves JavaScript bridge calls that read data prefetched for a page. handle parses the JSON
 * argument, stores the web view in mWebView and sends method "getData" to getData. getData finds
 * the tab container and logs the access through report. It then answers from the manifest's
 * dataPrefetch store: while a request for the key is pending it queues the callback, otherwise it
 * returns the stored string once and removes it. executeHandler takes the same path with a null
 * web view.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class DataPrefetchHandler extends AbstractJSBridgeHandler {
    private static transient IpChange $ipChange;
    /**
     * Written by handle just before getData reads it, so each call overwrites the previous value,
     * including with null when the call comes through executeHandler.
     */
    private IWVWebView mWebView;

    static {
         ReportUtil.addClassCallTime(1121790196);
    }

    public DataPrefetchHandler() {
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String argumentValue, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107509")) {
            ipChange.ipc$dispatch("107509", new Object[]{this, context, webView, method, argumentValue, callback});
            return;
        }
        JSONObject argument = null;
        try {
            // A parse failure calls onFail and leaves argument null, so the null check below
            // returns without a second callback. If parsing yields null without throwing, the
            // method returns with no callback at all.
            argument = JSONObject.parseObject(argumentValue);
            mWebView = webView;
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (argument == null) {
            return;
        }

        if ("getData".equals(method)) {
            getData(context, argument, callback);
        } else {
            callback.onFail("method: " + method + " not exists");
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String argumentValue, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107504")) {
            ipChange.ipc$dispatch("107504", new Object[]{this, context, webView, method, argumentValue, callback});
            return;
        }
        // Passes null as the web view, so getData looks up the tab container from the context
        // alone.
        handle(context, null, method, argumentValue, callback);
    }

    /**
     * Get prefetched data.
     */
    private void getData(Context context, JSONObject argument, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107506")) {
            ipChange.ipc$dispatch("107506", new Object[]{this, context, argument, callback});
            return;
        }
        if (!argument.containsKey("key")) {
            callback.onFail("Parameter \"key\" not exists.");
            return;
        }

        // A non-String value under "key" throws ClassCastException here, and this class does not
        // catch it.
        String key = (String) argument.get("key");
        ITabContainer tabContainer = getTabContainer(context, mWebView);
        if (tabContainer == null || tabContainer.getPHAManifest() == null) {
            callback.onFail("Internal error.");
            return;
        }

        // Logged before the enabled and data checks, so the access is reported even when prefetch
        // is disabled or the key has no data.
        report(tabContainer.getPageUri(), key);

        if (!tabContainer.getPHAManifest().isDataPrefetchEnabled()) {
            callback.onFail("Data prefetch disabled by rule.");
            return;
        }

        PHAManifest manifest = tabContainer.getPHAManifest();

        if (manifest.dataPrefetch == null) {
            callback.onFail("Data prefetch not properly configured.");
            return;
        }

        // While the prefetch for this key is still in flight, the callback is handed to
        // dataPrefetch and no answer is sent from here.
        if (manifest.dataPrefetch.isPendingRequest(key)) {
            manifest.dataPrefetch.addPendingCallback(key, callback);
            return;
        }

        // Each stored value is delivered once. After onSuccess the entry is removed, so a second
        // getData for the same key gets the "has no prefetched data" failure.
        if (!manifest.dataPrefetch.prefetchData.containsKey(key)) {
            callback.onFail("The key(" + key + ") has no prefetched data.");
        } else {
            String output = manifest.dataPrefetch.prefetchData.get(key);
            callback.onSuccess(output);
            manifest.dataPrefetch.prefetchData.remove(key);
        }
    }

    /**
     * Sends a success alarm under "PHA"/"getPrefetchedData" with a body such as
     * {"url":"...","key":"k"}. It leaves out "url" when uri is null and does nothing when the
     * global instance or its logger is missing.
     */
    void report(Uri uri, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107513")) {
            ipChange.ipc$dispatch("107513", new Object[]{this, uri, key});
            return;
        }
        PHAGlobal global = PHAGlobal.instance();
        if (global == null) return;
        IPHALoggerHandler logger = global.loggerHandler();
        if (logger == null) return;
        JSONObject object = new JSONObject();
        if (uri != null) {
            object.put("url", uri.toString());
        }
        object.put("key", key);
        logger.reportAlarmSuccess("PHA", "getPrefetchedData", object.toJSONString());
    }
}
