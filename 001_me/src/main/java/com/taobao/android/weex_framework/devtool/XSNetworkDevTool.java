/*
 * Reports an app's network traffic to a connected debugger as DevTools-style Network events, and
 * supplies a failure response for request mocking. onConnected stores the plugin and turns
 * reporting on, and onDisconnect clears both; while reporting is off, the reporting methods return
 * without sending anything. A caller first calls onNetworkStarted, which sends
 * Network.requestWillBeSent and returns a new request id. It then passes that id to
 * onNetworkSuccess, to onNetworkSuccess2 (which flattens multi-valued headers first), or to
 * onNetworkFailed. Errors while building or sending a message are caught and logged under the
 * XSDebugger tag rather than thrown to the caller.
 */
package com.taobao.android.weex_framework.devtool;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class XSNetworkDevTool {
    // Hot-patch dispatch hook; when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2133570936);
    }

    /**
     * Mutable result of a mock lookup. succ starts true, and status holds an HTTP-style code as a
     * string. makeErrorResponse sets these to false and "500".
     */
    public static class MockNetResponse {
        public boolean succ = true;
        public String status;
        @Nullable
        public Map<String, String> headers;
        public byte[] data;
        public String errMsg;

        @Nullable
        public Map<String, Object> extras;

        static {
            ReportUtil.addClassCallTime(-1298802232);
        }
    }

    /**
     * Volatile so that a change made by onConnected or onDisconnect on one thread is seen by
     * network threads without locking.
     */
    private static volatile boolean sIsOn = false;

    public static boolean isOn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98555")) {
            return (boolean) ipChange.ipc$dispatch("98555", new Object[]{});
        }
        return sIsOn;
    }

    /**
     * Set together with sIsOn. Each reporting method copies it into a local once, so a concurrent
     * onDisconnect cannot make it null between the null check and the send.
     */
    private static volatile MuisePlugin sMuisePlugin;

    static void onConnected(MuisePlugin muisePlugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98569")) {
            ipChange.ipc$dispatch("98569", new Object[]{muisePlugin});

            return;
        }

        sMuisePlugin = muisePlugin;
        sIsOn = true;
    }

    static void onDisconnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98574")) {
            ipChange.ipc$dispatch("98574", new Object[]{});
            return;
        }

        sMuisePlugin = null;
        sIsOn = false;
    }

    /**
     * Gives each onNetworkStarted call a distinct id across threads, starting at 1. onDisconnect
     * does not reset it, so ids keep growing across reconnects.
     */
    private static AtomicInteger sId = new AtomicInteger();

    private static String encode(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98551")) {
            return (String) ipChange.ipc$dispatch("98551", new Object[]{bytes});
        }

        // A null input yields an empty string instead of an exception. NO_WRAP keeps the base64
        // output on one line so it fits into a single JSON string value.
        if (bytes == null) return "";
        String enc = new String(Base64.encode(bytes, Base64.NO_WRAP));
        return enc;
    }

    /**
     * Returns the id that the caller must pass to the later success or failure call. Returns the
     * literal "err" when reporting is off or when building or sending the message throws.
     */
    @Nullable
    public static String onNetworkStarted(@NonNull String devName, @NonNull String url, @NonNull String protocol,
                                          @Nullable Map<String, String> headers, @Nullable String method, @Nullable byte[] body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98590")) {
            return (String) ipChange.ipc$dispatch("98590", new Object[]{devName, url, protocol, headers, method, body});
        }

        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) return "err";
            // Taken only after the on-check, so no ids are consumed while reporting is off.
            String reqId = String.valueOf(sId.incrementAndGet());

            JSONObject params = new JSONObject();
            params.put("requestId", reqId);
            // Converts milliseconds to fractional seconds, so 1500 ms becomes 1.5. The same value
            // is reused for both timestamp and wallTime.
            double time = System.currentTimeMillis() / 1000.;
            params.put("timestamp", time);
            params.put("wallTime", time);

            JSONObject init = new JSONObject();
            params.put("initiator", init);
            init.put("type", devName);
            init.put("url", url);


            JSONObject req = new JSONObject();
            params.put("request", req);
            // A request with no method is reported as GET.
            req.put("method", method == null ? "GET" : method);
            req.put("url", url);
            if (headers != null) {
                JSONObject reqHeaders = new JSONObject();
                req.put("headers", reqHeaders);
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    reqHeaders.put(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                // Request bodies are always base64-encoded, whatever their content type, unlike
                // response bodies.
                req.put("postData", encode(body));
            }


            plugin.getServer().sendMsg("Network.requestWillBeSent", params);
            return reqId;
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
            return "err";
        }
    }

    /**
     * Whatever the arguments, returns the failure response from makeErrorResponse unless the call
     * is redirected by the dispatch hook. Because data is left null, callers must check succ
     * before reading it.
     */
    @NonNull
    public static MockNetResponse syncNetworkMock(@NonNull String url, @NonNull String method,
                                                  @Nullable Map<String, String> headers, @Nullable String payload, @Nullable String reqId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98656")) {
            return (MockNetResponse) ipChange.ipc$dispatch("98656", new Object[]{url, method, headers, payload, reqId});
        }

        return makeErrorResponse();
    }

    public static MockNetResponse syncNetworkMock2(@NonNull String url, @NonNull String method, @NonNull String devName,
                                                   @Nullable Map<String, List<String>> headers, @NonNull byte[] body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98669")) {
            return (MockNetResponse) ipChange.ipc$dispatch("98669", new Object[]{url, method, devName, headers, body});
        }

        return makeErrorResponse();
    }

    private static MockNetResponse makeErrorResponse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98561")) {
            return (MockNetResponse) ipChange.ipc$dispatch("98561", new Object[]{});
        }

        // headers, data and extras are left null; only succ, status and errMsg are set.
        MockNetResponse mockNetResponse = new MockNetResponse();
        mockNetResponse.succ = false;
        mockNetResponse.status = "500";
        mockNetResponse.errMsg = "MockServerFailed";
        return mockNetResponse;
    }


    /**
     * Converts multi-valued headers to the single-valued map that onNetworkSuccess expects, then
     * delegates to it.
     */
    public static void onNetworkSuccess2(@NonNull String reqId, @NonNull String status, @NonNull String devName,
                                         @Nullable Map<String, List<String>> headers, @NonNull byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98625")) {
            ipChange.ipc$dispatch("98625", new Object[]{reqId, status, devName, headers, data});

            return;
        }

        try {
            Map<String, String> map = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                    List<String> vals = e.getValue();
                    // Drops entries whose key is null or whose list is null or empty. A single
                    // value is kept as it is; several values become the list's toString, so ["a",
                    // "b"] becomes "[a, b]" for standard lists.
                    if (vals != null && vals.size() >= 1 && e.getKey() != null) {
                        map.put(e.getKey(), vals.size() == 1 ? vals.get(0) : vals.toString());
                    }
                }
            }
            // onNetworkSuccess catches its own errors, so this catch only covers the header
            // conversion.
            onNetworkSuccess(reqId, status, devName, map, data);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    /**
     * Sends Network.loadingFinished with the response body inline, either as plain text or as
     * base64 depending on the content-type header.
     */
    public static void onNetworkSuccess(@NonNull String reqId, @NonNull String status, @NonNull String devName,
                                        @Nullable Map<String, String> headers, @NonNull byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98605")) {
            ipChange.ipc$dispatch("98605", new Object[]{reqId, status, devName, headers, data});
            return;
        }

        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) return;
            JSONObject params = new JSONObject();
            params.put("requestId", reqId);
            params.put("timestamp", System.currentTimeMillis() / 1000.);

            JSONObject res = new JSONObject();
            params.put("response", res);

            // This is the raw byte count, not the length of the base64 text.
            res.put("encodedDataLength", data.length);
            res.put("status", status);
            res.put("protocol", devName);

            // Bodies are sent as base64 unless a content-type header marks them as text.
            boolean encodeBody = true;
            if (headers != null) {
                JSONObject header = new JSONObject();
                res.put("headers", header);
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() == null) continue;

                    // The header name is matched case-insensitively, and the lowercased value is
                    // checked by substring. "Application/JSON; charset=utf-8" matches
                    // "application/json" and is sent as text, while "text/css" stays base64.
                    if (e.getKey().equalsIgnoreCase("content-type")) {
                        String contentType = e.getValue().toLowerCase();
                        for (String s : STRING_CONTENT_TYPE) {
                            if (contentType.contains(s)) {
                                encodeBody = false;
                                break;
                            }
                        }
                    }

                    // Every header with a non-null key is copied, including content-type itself.
                    header.put(e.getKey(), e.getValue());
                }
            }

            if (encodeBody) {
                res.put("body", encode(data));
            } else {
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                res.put("body", new String(data));
            }
            // Tells the debugger whether body must be base64-decoded, and always matches the
            // branch taken above.
            res.put("base64Encoded", encodeBody);


            plugin.getServer().sendMsg("Network.loadingFinished", params);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    /**
     * Sends Network.loadingFailed carrying the error text. reqId is passed through unchecked, so
     * it has to be an id returned by onNetworkStarted for the debugger to link the two events.
     */
    public static void onNetworkFailed(@NonNull String reqId, @NonNull String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"98578")) {
            ipChange.ipc$dispatch("98578", new Object[]{reqId, errorMsg});
            return;
        }

        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) return;
            JSONObject params = new JSONObject();
            params.put("requestId", reqId);
            params.put("timestamp", System.currentTimeMillis() / 1000.);

            params.put("errorText", errorMsg);

            plugin.getServer().sendMsg("Network.loadingFailed", params);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    // Response bodies with these content types are sent as plain text instead of base64.
    public static final String[] STRING_CONTENT_TYPE = new String[]{
            "application/json",
            "application/javascript",
            "application/ecmascript",
            "text/plain",
            "text/html",
    };
}
