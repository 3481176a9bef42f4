/*
 * Thin static wrappers around the Paganini instance for a context. They initialize it with an app
 * key and a settings map, report outgoing requests and their responses, and put a request id on a
 * request. The String returned by sniffRequest has the same type as the requestId taken by
 * setRequestIdHeader and sniffResponse, so a caller can pass one id through all three to tie a
 * response to its request. Each method first runs the same patch dispatch check as EncryptUtils.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.android.network.http.Request2;
import me.ele.paganini.Paganini;

public class PaganiniHelper {
    private static transient IpChange $ipChange;

    /**
     * The key comes last here but first in the call to Paganini's initialize.
     */
    public static void initialize3(Context context, LinkedHashMap<String, Object> map, String appKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97598")) {
            ipChange.ipc$dispatch("97598", new Object[]{context, map, appKey});
        } else {
            Paganini.getInstance(context).initialize(appKey, map);
        }
    }

    public static String sniffRequest(Context context, String name, String url, String method, Map<String, String> attributes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97565")) {
            return (String) ipChange.ipc$dispatch("97565", new Object[]{context, name, url, method, attributes});
        } else {
            return Paganini.getInstance(context).snifferNetworkRequest(name, url, method, attributes);
        }
    }

    public static void setRequestIdHeader(Request2 request, String requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97555")) {
            ipChange.ipc$dispatch("97555", new Object[]{request, requestId});
        } else {
            // Puts the id under the fixed header name pgiRequestId; a null request throws
            // NullPointerException here.
            request.setHeader("pgiRequestId", requestId);
        }
    }

    public static void sniffResponse(Context context, String requestId, String url, String method, String data, int statusCode, String headerString, String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97627")) {
            ipChange.ipc$dispatch("97627", new Object[]{context, requestId, url, method, data, Integer.valueOf(statusCode), headerString, source});
        } else {
            // Passes every value after the context to Paganini unchanged and in the same order;
            // headers arrive as one pre-built string, unlike sniffRequest's attribute map.
            Paganini.getInstance(context).snifferNetworkResponse(requestId, url, method, data, statusCode, headerString, source);
        }
    }
}
