/*
 * Builds gateway requests from PizzaRequestParams and sends them asynchronously through
 * NetService, parsing the response either as a fastjson JSONObject or as a quoted string.
 * createBuilder splits the URL into an API path, normalises the HTTP method, puts the data into
 * query parameters for GET or into the body otherwise, and then adds headers. An exception while
 * applying the body or headers is printed and skipped.
 */
package me.ele.component.mist.request.action;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Iterator;

import me.ele.android.network.converter.NetworkConverterFactory;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.GatewayRequest.GatewayRequestBuilder;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

public class RequestUtils2 {


    public static void sendJson(PizzaRequestParams params, EmptyCallback<JSONObject> cb) {

        GatewayRequestBuilder builder = createBuilder(params);
        if (builder == null) {
            return;
        }
        // The response body is converted by fastjson into a JSONObject before cb receives it.
        GatewayRequest gr = builder.setConverter2(new FastJsonResponseBodyConverter(JSONObject.class))
                .build4();
        NetService.getInstance().requestAsyncByClass(gr, JSONObject.class, cb);


    }

    /**
     * Builds the request the same way as sendJson, but sets the converter on the built request and
     * reads the body as a String.
     */
    public static void sendText(PizzaRequestParams params, EmptyCallback<String> cb) {
        GatewayRequestBuilder builder = createBuilder(params);
        if (builder == null) {
            return;
        }
        GatewayRequest gr = builder.build4();
        gr.setConverter(NetworkConverterFactory.QuotedStringConverter.INSTANCE);
        NetService.getInstance().requestAsyncByClass(gr, String.class, cb);
    }


    private static GatewayRequestBuilder createBuilder(PizzaRequestParams params) {

        String url = params.urlPath;
        GatewayRequestBuilder builder;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (StringUtils2.isEmpty(host)) {
            builder = new GatewayRequestBuilder(url);
        } else {

            String baseUrl = uri.getScheme() + "://" + host;

            builder = new GatewayRequestBuilder(url.substring(baseUrl.length()))
                    .setApi2(url.substring(baseUrl.length()))
                    .setUrl2(HttpUrl2.parse(url));
        }

        // A missing method becomes GET, and the value is trimmed and upper-cased, so " post "
        // selects POST. Anything other than POST, PUT or DELETE, such as PATCH, falls back to GET,
        // and methodStr is rewritten so applyBody treats it as GET.
        String methodStr = params.method;
        if (TextUtils.isEmpty(methodStr)) {
            methodStr = "GET";
        }
        methodStr = methodStr.trim().toUpperCase();
        switch (methodStr) {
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
                methodStr = HttpMethod2.GET.method();
                builder.setMethod2(HttpMethod2.GET);
                break;
        }

        // Separate try blocks mean a failure in the body step still lets the headers be applied.
        try {
            applyBody(methodStr, builder, params.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            applyHeaders(builder, params.header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * For GET, the data is read as JSON object text, and each key becomes a query parameter. For
     * any other method, the raw string becomes the request body.
     */
    private static void applyBody(String methodInfo, GatewayRequestBuilder builder, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (TextUtils.equals(methodInfo, HttpMethod2.GET.method())) {
            JSONObject jo = null;
            // Only text starting with [ or { is parsed; a parse failure is logged and leaves jo
            // null, so no query parameter is added.
            if (data.startsWith("[") || data.startsWith("{")) {
                try {
                    jo = JSONObject.parseObject(data);
                } catch (Throwable t) {
                    LogUtil2.logError2(Request2Action.LOG_TAG, Request2Action.LOG_TAG, "build data error", t);
                }
            }
            if (jo == null || jo.isEmpty()) {
                return;
            }
            Iterator<String> keys = jo.keySet().iterator();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = jo.get(k);
                // For example, ids holding [1,2] adds ids[]=1 and ids[]=2; a key that already ends
                // in [] is not suffixed again.
                if (v instanceof JSONArray) {
                    // item_ids[]=140335225&item_ids[]=140335225
                    if (!k.endsWith("[]")) {
                        k = k + "[]";
                    }
                    JSONArray ja = (JSONArray) v;
                    final int size = ja.size();
                    for (int i = 0; i < size; i++) {
                        String j = ja.getString(i);
                        builder.addQuery2(k, j);
                    }
                } else {
                    // Other values, including nested objects, are turned into strings by
                    // fastjson's castToString.
                    String str = TypeUtils.castToString(v);
                    builder.addQuery2(k, str);
                }
            }
        } else {
            RequestBody2 body = RequestBody2.create(data);
            builder.setBody2(body);
        }
    }

    /**
     * Each header value is converted to a string, and null or empty values are skipped; the
     * headers are added to the request returned by build4.
     */
    private static void applyHeaders(GatewayRequestBuilder builder, JSONObject hs) {
        if (hs == null || hs.isEmpty()) {
            return;
        }
        GatewayRequest gr = builder.build4();
        Iterator<String> keys = hs.keySet().iterator();
        while (keys.hasNext()) {
            String k = keys.next();
            String v = TypeUtils.castToString(hs.get(k));
            if (!TextUtils.isEmpty(v)) {
                gr.addHeader(k, v);
            }
        }
    }


}
