/*
 * Collects web page telemetry in two ways. reportH5Performance takes a message that starts with
 * QUEUE_MONITOR_URL and parses the JSON after that prefix into a performance event. It adds page
 * and client fields, then sends the event both as an AppMonitor stat and as an error event.
 * onRequestSent and onResponseReceived share a static map from URL to send time, and each matched
 * data response becomes a network event with its latency and status. Network reporting stops for
 * the process after 500 sent events.
 */
package me.ele.component.web;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;

import org.json.JSONObject;

public class H5Monitor {
    /**
     * When set and supporting a method's key, this hook handles the call in place of the body.
     */
    private static transient IpChange $ipChange;

    public static final String QUEUE_MONITOR_URL = "elmmonitorscheme://__ELM_QUEUE_MONITOR_MESSAGE__";

    public static final long MONITOR_WINDOW_MS = 500;

    /**
     * Keyed by URL. A second request to the same URL before its response overwrites the first
     * start time, so the response is timed from the later send. An entry stays until a response
     * with that URL arrives.
     */
    private static HashMap<String, Long> pendingRequests = new HashMap<>();

    /**
     * Static count of sent network events. Once it reaches 500, both network callbacks return at
     * once, so the map also stops growing.
     */
    private static long responseCount = 0;

    public static void reportH5Performance(WebView view, String queue, String offlineUrl, String containerName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67190")) {
            change.ipc$dispatch("67190", new Object[]{view, queue, offlineUrl, containerName});
            return;
        }
        // queue must be at least 48 characters long. The substring below sits outside the try, so
        // a shorter non-empty value throws.
        if (view == null || TextUtils.isEmpty(queue)) {
            return;
        }
        // Strip the QUEUE_MONITOR_URL prefix (48 characters) to get the JSON payload
        final String cstr = queue.substring(48);
        if (TextUtils.isEmpty(cstr)) {
            return;
        }
        final EventTracker2.ErrorEvent event = new EventTracker2.ErrorEvent.Builder()
                .setDomain("h5_monitor")
                .setName("performance")
                .build();
        // Any JSON parse error drops the whole report, so nothing partial is sent.
        boolean isValid = true;
        try {
            JSONObject jsonObject = new JSONObject(cstr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                event.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        // When an offline URL is given, it is reported instead of the WebView URL and offline is
        // "1". Otherwise the live URL is reported with "0".
        String url = TextUtils.isEmpty(offlineUrl) ? view.getUrl() : offlineUrl;
        String offline = TextUtils.isEmpty(offlineUrl) ? "0" : "1";
        event.put("url", url);
        event.put("offline", offline);
        event.put("type", getCoreName());
        event.put("container", containerName);
        event.put("clientVersion", AppUtils2.getVersionName(view.getContext()));
        event.put("platform", "Android");
        commitStat(event);
        EventTracker2.sendErrorEvent(event);
    }

    private static void commitStat(EventTracker2.ErrorEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67185")) {
            change.ipc$dispatch("67185", new Object[]{event});
            return;
        }
        // Each event field is copied as a string dimension through toString, so a null value would
        // throw. No measures are added.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        for (String key : event.keySet()) {
            dimensionValueSet.setValue(key, event.get(key).toString());
        }
        AppMonitor.Stat.commit("Page_WebContainer", "H5", dimensionValueSet, MeasureValueSet.create());
    }

    public static void onRequestSent(INetworkDelegate.IRequestData requestData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67203")) {
            change.ipc$dispatch("67203", new Object[]{requestData});
            return;
        }
        if (requestData == null) {
            return;
        }
        if (responseCount >= 500) {
            return;
        }
        String url = requestData.getUrl();
        // Only http: and https: URLs are timed. Requests such as data: or file: are skipped, so
        // their responses find no entry.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
            pendingRequests.put(url, System.currentTimeMillis());
        }
    }

    public static void onResponseReceived(INetworkDelegate.IResponseData responseData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67212")) {
            change.ipc$dispatch("67212", new Object[]{responseData});
            return;
        }
        if (responseData == null) {
            return;
        }
        if (responseCount >= 500) {
            return;
        }
        String url = responseData.getUrl();  //请求的URL
        if (!TextUtils.isEmpty(url) && pendingRequests.containsKey(url)) {
            // The entry is removed whether or not it is reported, so each send yields at most one
            // network event.
            long startTime = pendingRequests.remove(url);  //起始时间
            // Non-data responses are dropped after removal. Example: a send at 1000 ms and a JSON
            // response at 1250 ms give time "250".
            if (startTime > 0 && isDataResponse(responseData)) {
                long cost = System.currentTimeMillis() - startTime;
                LogUtil2.debug("WebPluginManager", "onReceiveResponse: cost " + cost
                        + " status: " + responseData.getStatusCode()
                        + " url: " + responseData.getUrl());
                EventTracker2.ErrorEvent event = new EventTracker2.ErrorEvent.Builder()
                        .setDomain("h5_monitor")
                        .setName("network")
                        .build();
                event.put("url", url);
                event.put("time", Long.toString(cost));
                event.put("offline", "0");
                event.put("code", Integer.toString(responseData.getStatusCode()));
                EventTracker2.sendErrorEvent(event);
                // Incremented only when an event is actually sent.
                ++responseCount;
            }
        }
        LogUtil2.debug("WebPluginManager", "onReceiveResponse: map size " + pendingRequests.size());
    }

    private static boolean isDataResponse(INetworkDelegate.IResponseData responseData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67162")) {
            return ((Boolean) change.ipc$dispatch("67162", new Object[]{responseData})).booleanValue();
        }
        if (responseData == null) {
            return false;
        }
        Map<String, String> headers = responseData.getHeaders();
        // No headers, or no content-type entry, means the response is not treated as data.
        if (headers == null || headers.isEmpty() || !headers.containsKey("content-type")) {
            return false;
        }
        String value = headers.get("content-type");
        // Examples: application/json passes, text/html fails this check, and
        // application/javascript or application/x-javascript fail the next one.
        if (TextUtils.isEmpty(value) || !value.startsWith("application")) {
            return false;
        }
        if (value.startsWith("application/javascript") || value.startsWith("application/x-javascript")) {
            return false;
        }
        LogUtil2.debug("WebPluginManager", "checkHeaders: " + value);
        return true;
    }

    private static String getCoreName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67172")) {
            return (String) change.ipc$dispatch("67172", new Object[0]);
        }
        // Maps the WebView core type to the name sent in the performance event's type field.
        // Unknown values give an empty string.
        switch (WebView.getCoreType()) {
            case 1:
                return "U3";
            case 3:
                return "U4";
            case 2:
                return "SYSTEM";
            default:
                return "";
        }
    }
}
