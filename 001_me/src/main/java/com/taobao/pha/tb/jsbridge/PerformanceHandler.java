/*
 * Answers the report action by passing the page's timing figures to the tab container and
 * returning a JSON object of timing data to the caller. handle sends report to the report method
 * and hands other actions to defaultHandle. executeHandler first unwraps the PHA IWebView to its
 * WindVane view and does nothing when that IWebView is null. Only a PHAWVUCWebView whose page type
 * is main produces data. Other page types fail only when the __report_callback_fail__ config is
 * true.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;

/**
 * 通用性能上报组件JSBridge Handler
 *
 */
public class PerformanceHandler extends AbstractJSBridgeHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        switch (action) {
            case "report":
                report(context, webView, params, callback);
                break;
            default:
                defaultHandle(action, callback);
                break;
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        if (webView != null) {
            handle(context, (IWVWebView) webView.getWebView(), action, params, callback);
        }
    }

    /**
     * 性能上报
     */
    private void report(Context context, IWVWebView webView, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        ITabContainer tabContainer = getTabContainer(context, webView);
        if (tabContainer != null) {
            try{
                if (webView instanceof PHAWVUCWebView) {
                    if ("main".equals(((PHAWVUCWebView)webView).getPageType())) {
                        JSONObject jsonParam = JSONObject.parseObject(params);
                        // getLongValue returns 0 for a missing key, so an absent timestamp reaches
                        // performanceReport as 0 rather than failing.
                        long navigationStartTimestamp = jsonParam.getLongValue("navigationStartTimestamp");
                        long fspTimestamp = jsonParam.getLongValue("fspTimestamp");
                        // The container combines the two script timestamps with the time the first
                        // page was attached to the window. It returns the start timestamp that is
                        // sent back below.
                        long startTimestamp = tabContainer.performanceReport(navigationStartTimestamp, fspTimestamp, ((PHAWVUCWebView)webView).getFirstPageAttachedToWindowTime());
        
                        JSONObject data = new JSONObject();
        
                        PHAAdapter adapter = PHAGlobal.instance().adapter();
                        if (adapter != null) {
                            ILoadCallbackHandler loadCallbackHandler = adapter.getLoadCallbackHandler();
                            if (loadCallbackHandler != null) {
                                // Notifies the adapter's load callback with code 2 and the
                                // fspTimestamp value before the response is built.
                                loadCallbackHandler.onLoadCallback(2, fspTimestamp);
                            }
                        }
                        data.put("startTimestamp", startTimestamp);
                        // 更多监控数据
                        JSONObject perfData = tabContainer.getPerformanceData();
                        if (perfData != null) {
                            // putAll runs after startTimestamp is set, so a startTimestamp key in
                            // perfData would replace it.
                            data.putAll(perfData);
                        }
                        // Offset between wall-clock time and uptime, so the caller can turn uptime
                        // values into epoch milliseconds. For example, wall clock 1,000,000 and
                        // uptime 40,000 give 960,000.
                        data.put("currentClockDelta", System.currentTimeMillis() - SystemClock.uptimeMillis());
        
                        callback.onSuccess(data.toString());
                    } else {
                        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                        // The config defaults to "false", so by default non-main pages get no
                        // callback at all.
                        if (tabContainerConfig != null && "true".equals(tabContainerConfig.getConfig("__report_callback_fail__", "false"))) {
                            callback.onFail("webview type error!");
                        }
                    }
                } else {
                    callback.onFail("webview error!");
                }
            } catch (JSONException e) {
                callback.onFail("JSON parse error. " + e.toString());
            }
        } else {
            callback.onFail("can not find tab container!");
        }
        
    }
}
