/*
 * Turns request parameters into an asynchronous network call whose response is parsed as a JSON
 * object and handed to a callback. send asks buildRequest for a configured builder, and
 * buildRequest resolves the URL, picks the HTTP method, then has applyParams place the data and
 * addHeaders attach headers. The method chosen in buildRequest decides whether applyParams sends
 * the data as a raw body or as query parameters.
 */
package me.ele.component.mist.action.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

public class RequestSender {
    public static void send(RequestParams2 params, SilentCallback<JSONObject> callback) {
        NetworkRequest2.Builder builder = buildRequest(params);
        if (builder != null) {
            // The response body is converted by fastjson into a JSONObject, and the callback
            // receives that object.
            NetworkRequest2 request = builder.setConverter2(new FastJsonResponseBodyConverter<>(JSONObject.class))
                    .build2();
            NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
        }
    }

    private static NetworkRequest2.Builder buildRequest(RequestParams2 params) {
        // url处理
        String url = params.urlPath;
        NetworkRequest2.Builder builder;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!StringUtils2.isEmpty(host)) {
            String base = uri.getScheme() + "://" + host;
            builder = new NetworkRequest2.Builder(url.substring(base.length()))
                    .setApi2(url.substring(base.length()))
                    .setUrl2(HttpUrl2.parse(url));
        } else {
            builder = new NetworkRequest2.Builder(url);
        }
        // method处理
        String method = params.method;
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        // Trimming and uppercasing lets inputs such as " post" match the cases below.
        method = method.trim().toUpperCase();
        switch (method) {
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
                // Any other verb, such as "PATCH", is sent as GET. The variable is rewritten as
                // well, so applyParams treats the request as GET.
                method = HttpMethod2.GET.method();
                builder.setMethod2(HttpMethod2.GET);
                break;
        }
        // params处理
        try {
            applyParams(method, builder, params.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // header处理
        try {
            addHeaders(builder, params.header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private static void applyParams(String method, final NetworkRequest2.Builder builder, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        final boolean isGet = TextUtils.equals(method, HttpMethod2.GET.method());
        if (!isGet) {
            // Any non-GET method sends the data string unchanged as the request body.
            builder.setBody2(RequestBody2.create(params));
            return;
        }

        // 检测内容是否为数组或对象
        if (params.startsWith("[") || params.startsWith("{")) {
            JSONObject json = null;
            try {
                json = JSONObject.parseObject(params);
            } catch (Throwable t) {
                LogFacade.logError("Mist", "Mist", "build data error", t);
            }

            if (json == null || json.isEmpty()) {
                return;
            }

            for (String key : json.keySet()) {
                Object obj = json.get(key);
                if (obj instanceof JSONArray) {
                    // Array values become repeated keys with a "[]" suffix. For example,
                    // {"ids":[1,2]} yields ids[]=1 and ids[]=2.
                    if (!key.endsWith("[]")) {
                        key = key + "[]";
                    }

                    JSONArray array = (JSONArray) obj;
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        builder.addParam2(key, array.getString(i));
                    }

                } else {
                    builder.addParam2(key, TypeUtils.castToString(obj));
                }
            }
        }
    }

    private static void addHeaders(NetworkRequest2.Builder builder, JSONObject hJson) {
        if (hJson == null || hJson.isEmpty()) {
            return;
        }
        // Headers are added to the request object that build2 returns, not through builder
        // setters.
        NetworkRequest2 nr = builder.build2();
        for (String headerName : hJson.keySet()) {
            String vStr = TypeUtils.castToString(hJson.get(headerName));
            // Null values, and values that cast to an empty string, are skipped, so no empty
            // header is sent.
            if (!TextUtils.isEmpty(vStr)) {
                nr.addHeader(headerName, vStr);
            }
        }
    }
}
