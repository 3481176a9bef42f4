/*
 * Turns a RequestParams2 description into a gateway request and sends it asynchronously,
 * delivering the fastjson-parsed JSONObject body to a SilentCallback. sendRequest asks
 * buildRequest for a builder, which splits the URL, picks the HTTP method, merges extras into data
 * and adds each data entry as a parameter. The converter is attached to the builder before build2
 * is called.
 */
package me.ele.component.mist.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Map;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.StringUtils2;

public class RequestHelper2 {
    public static void sendRequest(RequestParams2 requestParams, SilentCallback<JSONObject> callback2) {

        NetworkRequest2.Builder builder = buildRequest(requestParams);
        // A null builder means parameter building threw; the request is dropped and the callback
        // is never invoked.
        if (builder == null) {
            return;
        }
        NetworkRequest2 request = builder.setConverter2(new FastJsonResponseBodyConverter(JSONObject.class)).build2();
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback2);
    }

    private static NetworkRequest2.Builder buildRequest(RequestParams2 requestParams2) {
        NetworkRequest2.Builder builder;
        String url = requestParams2.url;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (StringUtils2.isEmpty(host)) {
            builder = new NetworkRequest2.Builder(url);
        } else {
            String protocolAndHost = uri.getScheme() + "://" + host;
            builder = new NetworkRequest2.Builder(url.substring(protocolAndHost.length()))
                    .setApi2(url.substring(protocolAndHost.length()))
                    .setUrl2(HttpUrl2.parse(url));
        }
        String method = requestParams2.method;
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        // Matching ignores case and surrounding spaces, so " post " selects POST; null, empty and
        // other verbs such as PATCH fall back to GET.
        String upper = method.trim().toUpperCase();
        switch (upper) {
            case "POST":
                builder.setMethod2(HttpMethod2.POST);
                break;
            case "PUT":
                builder.setMethod2(HttpMethod2.PUT);
                break;
            case "DELETE":
                builder.setMethod2(HttpMethod2.DELETE);
                break;
            default:
                builder.setMethod2(HttpMethod2.GET);
                break;
        }
        try {
            JSONObject data = requestParams2.data;
            Map extras = requestParams2.getExtras();
            // The merge writes into the params' own data object, and on a shared key the extras
            // value wins. Extras are dropped entirely when data is null.
            if (data != null && extras != null) data.putAll(extras);
            addParams(builder, data);
        } catch (Exception e) {
            // Any failure while merging or converting parameters aborts the whole request by
            // returning null.
            e.printStackTrace();
            return null;
        }
        return builder;
    }

    private static void addParams(NetworkRequest2.Builder builder, JSONObject dataJson) {
        if (dataJson != null && !dataJson.isEmpty()) {
            for (String key : dataJson.keySet()) {
                Object value = dataJson.get(key);
                // Array values become repeated parameters whose key gets "[]" appended once, so
                // {"ids":[1,2]} becomes ids[]=1 and ids[]=2. Other values are converted to strings
                // by fastjson.
                if (value instanceof JSONArray) {
                    if (!key.endsWith("[]")) {
                        key += "[]";
                    }
                    JSONArray array = (JSONArray) value;
                    for (int i = 0, size = array.size(); i < size; i++) {
                        builder.addParam2(key, array.getString(i));
                    }
                } else {
                    builder.addParam2(key, TypeUtils.castToString(value));
                }
            }
        }
    }

    private void addHeaders(NetworkRequest2.Builder builder, JSONObject headerJson) {
        NetworkRequest2 request = builder.build2();
        JSONObject extHeaders = headerJson.getJSONObject("ext_headers");
        if (extHeaders != null && !extHeaders.isEmpty()) {
            for (String key : extHeaders.keySet()) {
                request.addHeader(key, extHeaders.getString(key));
            }
        }

        JSONObject location = headerJson.getJSONObject("location");
        GatewayHeaders.Builder shardInfo = new GatewayHeaders.Builder();
        // Latitude and longitude go into the shard header only when a non-empty location object
        // exists; the raw xShardInfo string is added either way.
        if (location != null && !location.isEmpty()) {
            shardInfo.setLocation(location.getFloat("latitude"), location.getFloat("longitude"));
        }
        shardInfo.addRawParam(headerJson.getString("xShardInfo"));
        request.addHeader("X-Shard", shardInfo.build());
    }
}
