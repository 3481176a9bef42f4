/*
 * Reports web-page performance and network timing. reportPerformance turns a JSON payload carried
 * after MONITOR_SCHEME into an h5_monitor performance log and sends it to both AppMonitor and
 * EventTracker2. recordRequestStart and recordResponseEnd share a static map from URL to start
 * time. A matching response whose content type passes isTextResponse is logged with its duration
 * and status. Network logging stops after MAX_NETWORK_RECORDS reported responses, counted in
 * recordedCount for the life of the process.
 */
package me.ele.component.web;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;

import org.json.JSONObject;

public class WebPerformanceMonitor {
    public static final String MONITOR_SCHEME = "elmmonitorscheme://__ELM_QUEUE_MONITOR_MESSAGE__";
    public static final long MAX_NETWORK_RECORDS = 500;

    /**
     * Keyed by full URL, so a second request to the same URL before its response replaces the
     * earlier start time.
     */
    private static HashMap<String, Long> requestStartTimes = new HashMap<>();
    private static long recordedCount = 0;

    public static void reportPerformance(WebView webView, String url, String actualUrl, String webViewType) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Strips the scheme prefix by length, so url must be at least as long as
            // MONITOR_SCHEME. For example, the prefix followed by {"fp":120} leaves {"fp":120},
            // which becomes the log entry fp = 120.
            String performanceData = url.substring(MONITOR_SCHEME.length());
            if (TextUtils.isEmpty(performanceData)) {
                return;
            }

            EventTracker2.ErrorLog logBuilder = new EventTracker2.ErrorLog.ErrorLogBuilder().setDomain("h5_monitor").setName("performance").build();
            boolean success = true;
            try {
                JSONObject jsonObject = new JSONObject(performanceData);
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    logBuilder.put(key, jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            if (!success) {
                return;
            }

            // A non-empty actualUrl marks the page as served offline and is reported instead of
            // the view's current URL.
            String actualURL = !TextUtils.isEmpty(actualUrl) ? actualUrl : webView.getUrl();
            String offline = !TextUtils.isEmpty(actualUrl) ? "1" : "0";

            logBuilder.put("url", actualURL);
            logBuilder.put("offline", offline);
            logBuilder.put("type", getCoreTypeName());
            logBuilder.put("container", webViewType);
            logBuilder.put("clientVersion", AppUtils2.getVersionName(webView.getContext()));
            logBuilder.put("platform", "Android");

            commitMonitor(logBuilder);
            EventTracker2.trackError(logBuilder);
        }
    }

    private static void commitMonitor(EventTracker2.ErrorLog logBuilder) {
        // Each log entry becomes a dimension through its string form, and no measures are sent.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        for (String key : logBuilder.keySet()) {
            dimensionValueSet.setValue(key, logBuilder.get(key).toString());
        }
        AppMonitor.Stat.commit("Page_WebContainer", "H5", dimensionValueSet, MeasureValueSet.create());
    }

    public static void recordRequestStart(IRequestData requestData) {
        // Only http: and https: URLs are timed, and none are timed once the report cap is reached.
        if (requestData != null && recordedCount < MAX_NETWORK_RECORDS) {
            String url = requestData.getUrl();
            if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
                requestStartTimes.put(url, System.currentTimeMillis());
            }
        }
    }

    public static void recordResponseEnd(IResponseData responseData) {
        if (responseData != null) {
            if (recordedCount < MAX_NETWORK_RECORDS) {
                final String url = responseData.getUrl();
                if (!TextUtils.isEmpty(url) && requestStartTimes.containsKey(url)) {
                    // The entry is removed even when the response is not reported, so the map does
                    // not keep matched URLs.
                    long startTime = requestStartTimes.remove(url);
                    if (startTime > 0 && isTextResponse(responseData)) {
                        long cost = System.currentTimeMillis() - startTime;
                        Logger2.debug("WebPluginManager", "onReceiveResponse: cost " + cost + " status: " + responseData.getStatus() + " url: " + responseData.getUrl());
                        EventTracker2.ErrorLog.ErrorLogBuilder builder = new EventTracker2.ErrorLog.ErrorLogBuilder().setDomain("h5_monitor").setName("network");
                        EventTracker2.ErrorLog logBuilder = builder.build();
                        logBuilder.put("url", url);
                        logBuilder.put("time", Long.toString(cost));
                        logBuilder.put("offline", "0");
                        logBuilder.put("code", Integer.toString(responseData.getStatus()));
                        EventTracker2.trackError(logBuilder);
                        // Only reported responses count toward the cap.
                        recordedCount++;
                    }
                }
                Logger2.debug("WebPluginManager", "onReceiveResponse: map size " + requestStartTimes.size());
            }
        }
    }

    private static boolean isTextResponse(IResponseData responseData) {
        if (responseData == null) {
            return false;
        }

        // Looks up the lowercase key content-type exactly and checks only its first value.
        Map<String, List<String>> headers = responseData.getHeadersV2();
        if (headers == null || headers.isEmpty() || !headers.containsKey("content-type")) {
            return false;
        }

        List<String> contentTypes = headers.get("content-type");
        if (contentTypes == null || contentTypes.isEmpty()) {
            return false;
        }

        String contentType = contentTypes.get(0);
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }

        // Accepts application types except JavaScript: application/json gives true, while
        // application/javascript and text/html give false.
        if (contentType.startsWith("application") && !contentType.startsWith("application/javascript") && !contentType.startsWith("application/x-javascript")) {
            Logger2.debug("WebPluginManager", "checkHeaders: " + contentType);
            return true;
        }

        return false;
    }

    private static String getCoreTypeName() {
        // Maps core types 1, 2 and 3 to a name, and any other value to an empty string.
        int coreType = WebView.getCoreType();
        switch (coreType) {
            case 1:
                return "U3";
            case 2:
                return "SYSTEM";
            case 3:
                return "U4";
            default:
                break;
        }
        return "";
    }
}
