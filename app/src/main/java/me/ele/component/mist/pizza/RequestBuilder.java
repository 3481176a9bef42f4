package me.ele.component.mist.pizza;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

public class RequestBuilder {

    /**
     * Builds the request, parses the response body into a JSONObject, and sends it asynchronously
     * with the given callback.
     */
    public static void send(RequestParams2 params, CallbackAdapter<JSONObject> callback) {
        GatewayRequest.Builder builder = buildRequest(params);
        if (builder == null) {
            return;
        }
        builder.setConverter(new FastJsonResponseBodyConverter(JSONObject.class));
        GatewayRequest request = builder.build();
        NetworkManager.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }

    private static GatewayRequest.Builder buildRequest(RequestParams2 params) {
        GatewayRequest.Builder builder;

        String urlPath = params.urlPath;
        // A path without a host is passed to the gateway as-is. A full URL is split after scheme
        // and host: scheme https, host h and path "/a/b?x=1" give api "/a/b?x=1".
        Uri uri = Uri.parse(urlPath);
        String host = uri.getHost();
        if (StringUtils2.isEmpty(host)) {
            builder = new GatewayRequest.Builder(urlPath);
        } else {
            String baseUrl = uri.getScheme() + "://" + host;
            String api = urlPath.substring(baseUrl.length());
            builder = new GatewayRequest.Builder(api);
            builder.setApi(api).setUrl(HttpUrl2.parse(urlPath));
        }

        // An empty method means GET. The value is trimmed and upper-cased, so " post " becomes
        // POST. Any other value falls back to GET, and methodStr is rewritten so applyBody treats
        // it as GET.
        String methodStr = params.method;
        if (TextUtils.isEmpty(methodStr)) {
            methodStr = "GET";
        }
        methodStr = methodStr.trim().toUpperCase();
        switch (methodStr) {
            case "PUT":
                builder.setMethod(HttpMethod2.PUT);
                break;
            case "DELETE":
                builder.setMethod(HttpMethod2.DELETE);
                break;
            case "POST":
                builder.setMethod(HttpMethod2.POST);
                break;
            default:
                builder.setMethod(HttpMethod2.GET);
                methodStr = HttpMethod2.GET.method();
                break;
        }
        //请求包
        try {
            applyBody(methodStr, builder, params.data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //应用header
        try {
            applyHeaders(builder, params.headers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    private static void applyBody(String methodStr, GatewayRequest.Builder builder, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // For GET, data must be a JSON object string, and its entries become query parameters. A
        // parse failure or an empty object adds nothing.
        if (TextUtils.equals(methodStr, HttpMethod2.GET.method())) {
            JSONObject json = null;
            if (data.startsWith("[") || data.startsWith("{")) {
                try {
                    json = JSONObject.parseObject(data);
                } catch (Throwable e) {
                    LogFacade.logError(Request2Action.LOG_MODULE, Request2Action.LOG_MODULE, "build data error", e);
                }
            }
            if (json == null || json.isEmpty()) {
                return;
            }
            for (String key : json.keySet()) {
                Object valueObj = json.get(key);
                if (valueObj instanceof JSONArray) {
                    // Array values repeat the key for each element, with "[]" appended if absent:
                    // {"id":[1,2]} gives id[]=1 and id[]=2.
                    if (!key.endsWith("[]")) {
                        key += "[]";
                    }
                    JSONArray array = (JSONArray) valueObj;
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        String value = array.getString(i);
                        builder.addQueryParam(key, value);
                    }
                } else {
                    String value = TypeUtils.castToString(valueObj);
                    builder.addQueryParam(key, value);
                }
            }
        } else {
            // Other methods send the raw data string as the body.
            builder.setBody(RequestBody2.create(data));
        }
    }

    /**
     * Header values are converted to strings; null or empty values are skipped.
     */
    private static void applyHeaders(GatewayRequest.Builder builder, JSONObject headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        GatewayRequest request = builder.build();
        for (String key : headers.keySet()) {
            String value = TypeUtils.castToString(headers.get(key));
            if (!TextUtils.isEmpty(value)) {
                request.addHeader(key, value);
            }
        }
    }
}
