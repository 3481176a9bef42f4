/*
 * Turns a request description into an asynchronous gateway call. send asks buildRequest for a
 * builder, attaches a converter that parses the body into a fastjson JSONObject, builds the
 * request and hands it to the network manager, which reports back through the given callback.
 * buildRequest splits the URL into an API path, maps the method name, merges extra headers into
 * the data and adds every data entry as a query parameter through addParams.
 */
package me.ele.component.mist.action.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.ShardHeader;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;

public class RequestHelper2 {
    private transient static IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-14769179);
    }

    public static void send(RequestParams2 requestParams2, CallbackAdapter<JSONObject> callbackAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "49500")) {
            $ipChange.ipc$dispatch("49500", new Object[]{requestParams2, callbackAdapter});
            return;
        }
        GatewayRequest.Builder builder = buildRequest(requestParams2);
        // A null builder means building threw; the request is then dropped and the callback is
        // never called.
        if (builder == null) {
            return;
        }
        FastJsonResponseBodyConverter converter = new FastJsonResponseBodyConverter(JSONObject.class);
        builder.setConverter(converter);
        GatewayRequest request = builder.build();

        NetworkManager.getInstance().requestAsyncByClass(request, JSONObject.class, callbackAdapter);

    }

    private static GatewayRequest.Builder buildRequest(RequestParams2 requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "49493")) {
            return (GatewayRequest.Builder) $ipChange.ipc$dispatch("49493", new Object[]{requestParams});
        }
        String fullUrl = requestParams.url;
        Uri parse = Uri.parse(fullUrl);
        String authority = parse.getHost();

        GatewayRequest.Builder builder;
        if (StringUtils2.isEmpty(authority)) {
            builder = new GatewayRequest.Builder(fullUrl);
        } else {
            String uri = parse.getScheme() + "://" + authority;
            String api = fullUrl.substring(uri.length());
            builder = new GatewayRequest.Builder(api);

            builder.setApi(api).setUrl(HttpUrl2.parse(fullUrl));
        }

        // A missing or empty method defaults to GET. The value is trimmed and upper-cased, so "
        // post " becomes POST, and any name other than POST, PUT or DELETE falls through to GET.
        String method = TextUtils.isEmpty(requestParams.method) ? "GET" : requestParams.method;
        method = method.trim().toUpperCase();
        switch (method) {
            case "POST":
                builder.setMethod(me.ele.android.network.request.HttpMethod2.POST);
                break;
            case "PUT":
                builder.setMethod(me.ele.android.network.request.HttpMethod2.PUT);
                break;
            case "DELETE":
                builder.setMethod(me.ele.android.network.request.HttpMethod2.DELETE);
                break;
            case "GET":
            default:
                builder.setMethod(me.ele.android.network.request.HttpMethod2.GET);
                break;
        }

        try {
            JSONObject data = requestParams.data;
            Map extraHeaders = requestParams.getExtraHeaders();

            // Extra headers are copied into the data object itself, which changes the caller's
            // params, and are then sent as query parameters like any other entry. When data is
            // null, they are not sent at all.
            if (data != null && extraHeaders != null) {
                data.putAll(extraHeaders);
            }
            addParams(builder, data);

            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void addParams(GatewayRequest.Builder builder, JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "49487")) {
            $ipChange.ipc$dispatch("49487", new Object[]{builder, jsonObject});
            return;
        }
        // Null or empty data adds nothing.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        for (String key : jsonObject.keySet()) {
            Object value = jsonObject.get(key);
            // array values are sent as repeated "key[]" params
            if (value instanceof JSONArray) {
                // A key already ending in "[]" keeps its name, so "ids" and "ids[]" holding 1 and
                // 2 both yield ids[]=1 and ids[]=2.
                if (!key.endsWith("[]")) {
                    key += "[]";
                }
                JSONArray jsonArray = (JSONArray) value;
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    builder.addQueryParam(key, jsonArray.getString(i));
                }
            } else {
                // Non-array values go through fastjson's string cast, so the number 3 is sent as
                // "3".
                builder.addQueryParam(key, TypeUtils.castToString(value));
            }
        }
    }

    /**
     * Copies the "ext_headers" entries into request headers. It then builds an X-Shard header from
     * the optional "location" latitude and longitude plus the "xShardInfo" string, adding headers
     * to a request built from the builder.
     */
    private void addHeaders(GatewayRequest.Builder builder, JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "49482")) {
            $ipChange.ipc$dispatch("49482", new Object[]{this, builder, jsonObject});
            return;
        }
        GatewayRequest request = builder.build();

        JSONObject extHeaders = jsonObject.getJSONObject("ext_headers");
        if (extHeaders != null && !extHeaders.isEmpty()) {
            for (String key : extHeaders.keySet()) {
                request.addHeader(key, extHeaders.getString(key));
            }
        }

        JSONObject location = jsonObject.getJSONObject("location");
        ShardHeader.ParamBuilder paramBuilder = new ShardHeader.ParamBuilder();
        if (location != null && !location.isEmpty()) {
            paramBuilder.setLocation(location.getFloat("latitude"), location.getFloat("longitude"));
        }
        paramBuilder.addParam(jsonObject.getString("xShardInfo"));
        request.addHeader("X-Shard", paramBuilder.build());
    }

}
