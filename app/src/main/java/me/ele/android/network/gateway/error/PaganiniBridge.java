/*
 * Static pass-throughs to the Paganini instance of the given context: initialization with a user
 * id and payload, request and response sniffing, and writing an id into the pgiRequestId header of
 * a Request2. setRequestIdHeader and sniffResponse take an id parameter of the same name, so a
 * request and its response can carry one value.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.android.network.http.Request2;
import me.ele.paganini.Paganini;

public class PaganiniBridge {

    public static void initialize3(Context context, LinkedHashMap<String, Object> payload, String userId) {
        Paganini.getInstance(context).initialize(userId, payload);
    }

    public static String sniffRequest(Context context, String url, String method, String body, Map<String, String> headers) {
        return Paganini.getInstance(context).snifferNetworkRequest(url, method, body, headers);
    }

    public static void setRequestIdHeader(Request2 request2, String pganiniRequestId) {
        request2.setHeader("pgiRequestId", pganiniRequestId);
    }

    public static void sniffResponse(
        Context context,
        String url,
        String method,
        String posts,
        String string,
        int code,
        String message,
        String pganiniRequestId
    ) {
        Paganini.getInstance(context).snifferNetworkResponse(url, method, posts, string, code, message, pganiniRequestId);
    }
}
