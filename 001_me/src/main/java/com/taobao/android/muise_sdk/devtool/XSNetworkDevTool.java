/*
 * Reports network activity to a connected debugging plugin as JSON messages named
 * "Network.requestWillBeSent", "Network.loadingFinished" and "Network.loadingFailed". onConnected
 * stores the plugin and switches reporting on, and onDisconnect clears both. Each report method
 * copies the shared plugin into a local, then sends nothing when the flag is off or the plugin is
 * null. onNetworkStarted hands out the request id that callers later pass to onNetworkSuccess,
 * onNetworkSuccess2 or onNetworkFailed, so it has to run first for the events to match up. Every
 * method forwards to $ipChange.ipc$dispatch, using its signature string, whenever that field is
 * set, and then skips its own body.
 */
package com.taobao.android.muise_sdk.devtool;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class XSNetworkDevTool {
    /**
     * When this is non-null, each method passes its name, signature and arguments to it and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-266744592);
    }

    /**
     * Volatile, so a change made by onConnected or onDisconnect on one thread is seen by report
     * calls on other threads.
     */
    private static volatile boolean sIsOn = false;

    public static boolean isOn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean) ipChange.ipc$dispatch("isOn.()Z", new Object[0])).booleanValue();
        return sIsOn;
    }

    /**
     * Report methods read this once into a local, so a concurrent onDisconnect cannot null it
     * between the null check and the send.
     */
    private static volatile MuisePlugin sMuisePlugin;

    public static void onConnected(MuisePlugin plugin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConnected.(Lcom/taobao/android/muise_sdk/devtool/MuisePlugin;)V", new Object[] { plugin });
            return;
        }
        // The plugin is stored before the flag is raised, and the readers null-check their local
        // copy anyway.
        sMuisePlugin = plugin;
        sIsOn = true;
    }

    public static void onDisconnect() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDisconnect.()V", new Object[0]);
            return;
        }
        sMuisePlugin = null;
        sIsOn = false;
    }

    /**
     * Shared by all threads; incrementAndGet starts at 0, so the first id handed out is "1".
     */
    private static AtomicInteger sId = new AtomicInteger();

    /**
     * A null array gives an empty string. NO_WRAP keeps the output on one line so it can sit
     * inside a JSON string.
     */
    private static String encode(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (String) ipChange.ipc$dispatch("encode.([B)Ljava/lang/String;", new Object[] { bytes });
        if (bytes == null)
            return "";
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    /**
     * Returns the new id when reporting is on. It returns "err" when reporting is off, when there
     * is no plugin, or when building or sending throws.
     */
    @Nullable
    public static String onNetworkStarted(@NonNull String type, @NonNull String url, @NonNull String headerStringB64,
                                          @Nullable Map<String, String> headers, @Nullable String method, @Nullable byte[] postDataBinary) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (String) ipChange.ipc$dispatch("onNetworkStarted.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;[B)Ljava/lang/String;", new Object[] { type, url, headerStringB64, headers, method, postDataBinary });
        // Preset so the early return below yields "err" without using up an id.
        String id = "err";
        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null)
                return id;
            // Ids are only used up while reporting is on, so ids seen by the plugin can skip
            // numbers only if a later step throws.
            id = String.valueOf(sId.incrementAndGet());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestId", id);
            // Dividing by the double 1000. keeps the milliseconds as a fraction, e.g. 1234 ms
            // becomes 1.234 seconds. The same value is sent as both timestamp and wallTime.
            double timestamp = System.currentTimeMillis() / 1000.;
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("wallTime", timestamp);
            JSONObject initiator = new JSONObject();
            jsonObject.put("initiator", initiator);
            initiator.put("type", type);
            initiator.put("url", url);
            JSONObject request = new JSONObject();
            jsonObject.put("request", request);
            // A null method is reported as "GET".
            request.put("method", method == null ? "GET" : method);
            request.put("url", url);
            // With null headers the request object has no "headers" key at all.
            if (headers != null) {
                JSONObject requestHeaders = new JSONObject();
                request.put("headers", requestHeaders);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestHeaders.put(entry.getKey(), entry.getValue());
                }
            }
            if (postDataBinary != null) {
                // Post bodies are always sent as base64, whatever their content type.
                request.put("postData", encode(postDataBinary));
            }
            plugin.getServer().sendMsg("Network.requestWillBeSent", jsonObject);
        } catch (Throwable e) {
            // Any failure is logged and turned into "err", so the network caller is never
            // interrupted by the debugger.
            Log.e("XSDebugger", "Network err", e);
            return "err";
        }
        return id;
    }

    /**
     * A plain result holder. succ starts true, and data, status, errMsg, extras and headers stay
     * null unless set.
     */
    public static class MockNetResponse {
        public static transient volatile IpChange $ipChange;
        public byte[] data;
        public boolean succ = true;
        public String status;
        public String errMsg;
        @Nullable
        public Map<String, Object> extras;
        @Nullable
        public Map<String, String> headers;

        static {
            ReportUtil.addClassCallTime(-1709833920);
        }
    }

    /**
     * Ignores all arguments and returns a new failure response from makeErrorResponse.
     */
    @NonNull
    public static MockNetResponse syncNetworkMock(@NonNull String requestId, @NonNull String urlString, @Nullable Map<String, String> headers,
                                                  @Nullable String method, @Nullable String postData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (MockNetResponse) ipChange.ipc$dispatch("syncNetworkMock.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/muise_sdk/devtool/XSNetworkDevTool$MockNetResponse;", new Object[] { requestId, urlString, headers, method, postData });
        return makeErrorResponse();
    }

    /**
     * Like syncNetworkMock, this returns a failure response whatever the request.
     */
    public static MockNetResponse syncNetworkMock2(@NonNull String requestId, @NonNull String urlString, @NonNull String method,
                                                   @Nullable Map<String, List<String>> requestHeaders, @NonNull byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (MockNetResponse) ipChange.ipc$dispatch("syncNetworkMock2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;[B)Lcom/taobao/android/muise_sdk/devtool/XSNetworkDevTool$MockNetResponse;", new Object[] { requestId, urlString, method, requestHeaders, data });
        return makeErrorResponse();
    }

    /**
     * A fresh instance on each call with succ false, status "500" and errMsg "MockServerFailed".
     * Data, headers and extras stay null.
     */
    private static MockNetResponse makeErrorResponse() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (MockNetResponse) ipChange.ipc$dispatch("makeErrorResponse.()Lcom/taobao/android/muise_sdk/devtool/XSNetworkDevTool$MockNetResponse;", new Object[0]);
        MockNetResponse response = new MockNetResponse();
        response.succ = false;
        response.status = "500";
        response.errMsg = "MockServerFailed";
        return response;
    }

    /**
     * Flattens multi-value headers before calling onNetworkSuccess. A one-element list gives its
     * element, and a longer list gives List.toString, e.g. ["a","b"] becomes "[a, b]". Entries
     * with a null key, a null list or an empty list are dropped.
     */
    public static void onNetworkSuccess2(@NonNull String requestId, @NonNull String status, @NonNull String protocol,
                                         @Nullable Map<String, List<String>> headers, @NonNull byte[] body) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNetworkSuccess2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;[B)V", new Object[] { requestId, status, protocol, headers, body });
            return;
        }
        try {
            // Always non-null, so the message from onNetworkSuccess gets a "headers" object even
            // when headers is null.
            Map<String, String> map = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    List<String> list = entry.getValue();
                    if (list != null && list.size() >= 1 && entry.getKey() != null) {
                        map.put(entry.getKey(), list.size() == 1 ? list.get(0) : list.toString());
                    }
                }
            }
            onNetworkSuccess(requestId, status, protocol, map, body);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    /**
     * Matched as substrings of the lower-cased content-type value. A body whose type matches none
     * of these is sent as base64.
     */
    public static final String[] STRING_CONTENT_TYPE = {"application/json", "application/javascript", "application/ecmascript", "text/plain", "text/html"};

    /**
     * Builds a "Network.loadingFinished" message holding the status, protocol, headers and body.
     * Failures are logged and nothing is sent.
     */
    public static void onNetworkSuccess(@NonNull String requestId, @NonNull String status, @NonNull String protocol,
                                        @Nullable Map<String, String> headers, @NonNull byte[] body) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNetworkSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;[B)V", new Object[] { requestId, status, protocol, headers, body });
            return;
        }
        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null)
                return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestId", requestId);
            double timestamp = System.currentTimeMillis() / 1000.;
            jsonObject.put("timestamp", timestamp);
            JSONObject response = new JSONObject();
            jsonObject.put("response", response);
            // Counts the raw body bytes before any base64 step.
            response.put("encodedDataLength", body.length);
            response.put("status", status);
            response.put("protocol", protocol);
            // Bodies with a textual content type are sent as plain text, everything else as base64
            boolean isBase64 = true;
            if (headers != null) {
                JSONObject responseHeaders = new JSONObject();
                response.put("headers", responseHeaders);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null) {
                        // The key is compared case-insensitively and the value is lower-cased, so
                        // "Application/JSON; charset=utf-8" contains "application/json" and the
                        // body goes out as text. A null value throws here, and the catch below
                        // logs it, so no message is sent.
                        if (header.getKey().equalsIgnoreCase("content-type")) {
                            String value = header.getValue().toLowerCase();
                            for (String type : STRING_CONTENT_TYPE) {
                                if (value.contains(type)) {
                                    isBase64 = false;
                                    break;
                                }
                            }
                        }
                        // Every header with a non-null key is copied, including content-type.
                        responseHeaders.put(header.getKey(), header.getValue());
                    }
                }
            }
            if (isBase64) {
                response.put("body", encode(body));
            } else {
                // Decoded with the platform default charset.
                response.put("body", new String(body));
            }
            // Tells the receiver whether the body string must be base64-decoded.
            response.put("base64Encoded", isBase64);
            plugin.getServer().sendMsg("Network.loadingFinished", jsonObject);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    /**
     * Sends "Network.loadingFailed" with the id from onNetworkStarted and the error text. Nothing
     * is sent when reporting is off, and failures are only logged.
     */
    public static void onNetworkFailed(@NonNull String requestId, @NonNull String errorText) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNetworkFailed.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { requestId, errorText });
            return;
        }
        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null)
                return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestId", requestId);
            double timestamp = System.currentTimeMillis() / 1000.;
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("errorText", errorText);
            plugin.getServer().sendMsg("Network.loadingFailed", jsonObject);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }
}
