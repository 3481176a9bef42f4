/*
 * Describes one HTTP request: the URL, the method, optional headers and an optional JSON body, all
 * held in final fields. The shorter constructors chain to the four-argument one, which gives GET
 * with no headers and no body.
 */
package me.ele.pkg_sdk.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class NetworkRequest2 {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    @NonNull
    private final String url;
    private final String method;
    /**
     * May be null; DefaultNetworkHandler checks for this before adding headers.
     */
    private final Map<String, String> headers;

    private final JSONObject jsonBody;

    public NetworkRequest2(@NonNull String url) {
        this(url, METHOD_GET, null);
    }


    public NetworkRequest2(@NonNull String url, String method, Map<String, String> headers) {
        this(url, method, headers, null);
    }

    public NetworkRequest2(@NonNull String url, String method, Map<String, String> headers, JSONObject jsonBody) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.jsonBody = jsonBody;
    }


    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getMethod() {
        // A null or empty method falls back to GET, so handlers always get a method; for example,
        // a request built with "" as its method returns "GET".
        if (TextUtils.isEmpty(this.method)) {
            return METHOD_GET;
        }
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }
}
