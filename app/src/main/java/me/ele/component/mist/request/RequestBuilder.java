/*
 * Turns a RequestData into a gateway request and sends it asynchronously, passing the JSONObject
 * parsed from the response to the caller's callback. send asks buildRequest for a builder:
 * buildRequest picks the target from the URL, normalises the HTTP method and merges extras into
 * the data object, and addParams then copies each entry onto the builder. When buildRequest
 * returns null, nothing is sent and the callback is never called. addHeaders builds a request from
 * a builder and adds headers to it: the ext_headers entries plus an X-Shard header made from
 * location and xShardInfo.
 */
package me.ele.component.mist.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Map;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils;

public class RequestBuilder {

    public static void send(RequestData data, EmptyCallback<JSONObject> callback) {
        GatewayRequest.GatewayRequestBuilder requestBuilder = buildRequest(data);
        if (requestBuilder == null) {
            return;
        }
        GatewayRequest request = requestBuilder
                .setConverter(new FastJsonResponseBodyConverter(JSONObject.class))
                .build();
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }

    /**
     * Returns null only when merging or adding the parameters throws; the URL and method steps
     * have no failure path here.
     */
    private static GatewayRequest.GatewayRequestBuilder buildRequest(RequestData data) {
        String url = data.url;
        Uri uri = Uri.parse(url);
        String domain = uri.getHost();
        GatewayRequest.GatewayRequestBuilder requestBuilder;
        // A string with no host, such as a bare path like "/a/b", is handed to the builder
        // unchanged as its path.
        if (StringUtils.isEmpty(domain)) {
            requestBuilder = new GatewayRequest.GatewayRequestBuilder(url);
        } else {
            // Absolute URL: the part after scheme and host is used as the API path
            String baseUrl = uri.getScheme() + "://" + domain;
            requestBuilder = new GatewayRequest.GatewayRequestBuilder(url.substring(baseUrl.length()))
                    .setApi(url.substring(baseUrl.length()))
                    .setUrl(HttpUrl2.fromString(url));
        }
        String method = data.method;
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        // Trimming and upper-casing let " post " match POST; an empty method becomes GET, and any
        // unmatched verb such as "PATCH" also falls through to GET.
        method = method.trim().toUpperCase();
        switch (method) {
            case "PUT":
                requestBuilder.setMethod(HttpMethod2.PUT);
                break;
            case "DELETE":
                requestBuilder.setMethod(HttpMethod2.DELETE);
                break;
            case "POST":
                requestBuilder.setMethod(HttpMethod2.POST);
                break;
            case "GET":
            default:
                requestBuilder.setMethod(HttpMethod2.GET);
        }
        try {
            JSONObject params = data.data;
            Map extras = data.getExtras();
            // Extras are written into data.data itself and replace entries with the same key; when
            // data.data is null the extras are dropped and no parameters are added.
            if (params != null && extras != null) {
                params.putAll(extras);
            }
            addParams(requestBuilder, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return requestBuilder;
    }

    private static void addParams(GatewayRequest.GatewayRequestBuilder builder, JSONObject params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (String key : params.keySet()) {
            final Object value = params.get(key);
            // For an array value, "[]" is appended to the key unless it is already there, and each
            // element is added separately as a string, so ids=[1,2] becomes two entries
            // "ids[]"="1" and "ids[]"="2".
            if (value instanceof JSONArray) {
                //List<String>
                String arrayKey = key;
                if (!key.endsWith("[]")) {
                    arrayKey += "[]";
                }
                JSONArray array = (JSONArray) value;
                int max = array.size();
                for (int i = 0; i < max; i++) {
                    String itemValue = array.getString(i);
                    builder.addHeader(arrayKey, itemValue);
                }
            } else {
                //String
                builder.addHeader(key, TypeUtils.castToString(value));
            }
        }
    }

    /**
     * Headers are added to the request built here, not to the builder; headers must be non-null.
     * Latitude and longitude reach the X-Shard builder only when location is present and
     * non-empty, while xShardInfo is passed to it in every case.
     */
    private void addHeaders(GatewayRequest.GatewayRequestBuilder builder, JSONObject headers) {
        GatewayRequest request = builder.build();
        final JSONObject extHeaders = headers.getJSONObject("ext_headers");
        if (extHeaders != null && !extHeaders.isEmpty()) {
            for (String key : extHeaders.keySet()) {
                final String value = extHeaders.getString(key);
                request.addHeader(key, value);
            }
        }

        final JSONObject location = headers.getJSONObject("location");
        GatewayHeaders.Builder xShardBuilder = new GatewayHeaders.Builder();
        if (location != null && !location.isEmpty()) {
            xShardBuilder.location(location.getFloat("latitude"), location.getFloat("longitude"));
        }
        xShardBuilder.addParam(headers.getString("xShardInfo"));
        request.addHeader("X-Shard", xShardBuilder.build());
    }

}
