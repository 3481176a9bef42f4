/*
 * Forwards a request described by a script-side JSON object to the app's gateway network service
 * and reports the outcome through a MUSCallback. requestGateway reads "api", "method", "query" and
 * "param" from the params object, builds a GatewayRequest, adds user and location headers, and
 * sends it asynchronously; addQueryParams expands the query entries onto the builder. The callback
 * receives an object with a "success" flag, plus "data" when the call succeeds.
 */
package me.ele.muise.tools;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Iterator;

import me.ele.android.network.Call2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.GsonProvider;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;

public class GatewayBridge {

    public void requestGateway(JSONObject params, String userId, double[] location, final MUSCallback callback) {
        String apiUrl = params.getString("api");
        String method = params.getString("method");
        Uri url = Uri.parse(apiUrl);
        String host = url.getHost();
        String prefix;
        GatewayRequest.GatewayRequestBuilder builder;
        // With no host (for example a bare "/v1/x"), the whole string is used unchanged as path
        // and api.
        if (StringUtils2.isEmpty(host)) {
            builder = new GatewayRequest.GatewayRequestBuilder(apiUrl)
                    .setApi2(apiUrl);
        } else {
            prefix = url.getScheme() + "://" + host;
            builder = new GatewayRequest.GatewayRequestBuilder(apiUrl.substring(prefix.length()))
                    .setApi2(apiUrl.substring(prefix.length()));

            // For every host except this literal one, the full URL is also set, so only that host
            // gets a path without an explicit URL.
            if (!host.equals("restapi.example")) {
                builder = builder.setUrl2(HttpUrl2.parse(apiUrl));
            }
        }
        // Codes "0" to "3" map to GET, POST, PUT and DELETE; any other value leaves the builder's
        // method untouched. A missing "method" makes this String switch throw NullPointerException
        // before the callback is reached.
        switch (method) {
            case "0":
                // get
                builder.setMethod2(HttpMethod2.GET);
                break;
            case "1":
                builder.setMethod2(HttpMethod2.POST);
                // post
                break;
            case "2":
                // put
                builder.setMethod2(HttpMethod2.PUT);
                break;
            case "3":
                builder.setMethod2(HttpMethod2.DELETE);
                // delete
                break;
            default:

        }

        // getJSONObject throws when "query" or "param" holds something that cannot be read as an
        // object; the catch then reports success false and returns without sending anything.
        try {
            JSONObject queryObject = params.getJSONObject("query");
            addQueryParams(builder, queryObject);

            JSONObject contentObj = params.getJSONObject("param");
            if (contentObj != null) {
                // The body is the JSON text of "param", with a JSON content type, whichever HTTP
                // method was chosen.
                RequestBody2 body = RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), JSON.toJSONString(contentObj));
                builder.setBody2(body);
            }
        } catch (Exception e) {
            JSONObject gatewayResultObject = new JSONObject();
            gatewayResultObject.put("success", false);
            callback.invoke(gatewayResultObject);
            return;
        }

        GatewayRequest request = builder.build4();
        // The user id is sent under two header names; location must hold at least two values, read
        // as latitude then longitude.
        request.addHeader("userId", userId);
        request.addHeader("user_id", userId);
        if (location != null) {
            request.addHeader("latitude", String.valueOf(location[0]));
            request.addHeader("longitude", String.valueOf(location[1]));
        }


        // onFinish does nothing, so the script callback is invoked once, from either onFailure or
        // onSuccess.
        BizCallback<Object> callback2 = new BizCallback<Object>() {
            @Override
            public void onFailure(GatewayException exp) {
                JSONObject back = new JSONObject();
                back.put("success", false);
                callback.invoke(back);
            }

            @Override
            public void onSuccess(Call2 call, int id, Object result) {
                JSONObject back = new JSONObject();
                back.put("success", true);
                // The result is serialized with Gson and parsed back with fastjson, so the
                // callback carries fastjson structures instead of the network layer's objects.
                back.put("data", JSON.parse(GsonProvider.getGson().toJson(result)));
                callback.invoke(back);
            }

            @Override
            public void onFinish(Call2 call) {
            }
        };
        NetService.getInstance().requestAsyncByClass(request, Object.class, callback2);
    }

    /**
     * A null or empty query adds nothing. An array value is added once per element under a key
     * ending in "[]": "ids" with ["1","2"] gives ids[]=1 and ids[]=2, and a key already named
     * "ids[]" is not suffixed again. Other values are turned into strings with
     * TypeUtils.castToString.
     */
    private void addQueryParams(GatewayRequest.GatewayRequestBuilder builder, JSONObject query) {
        if (query != null && !query.isEmpty()) {
            Iterator<String> iterator = query.keySet().iterator();

            // The outer loop runs only once: the inner loop drains the iterator and the method
            // then returns.
            while (true) {
                while (iterator.hasNext()) {
                    String entry = iterator.next();
                    String key = entry;
                    Object value = query.get(entry);
                    if (value instanceof JSONArray) {
                        // 数组参数以 key[] 形式逐个添加
                        if (!key.endsWith("[]")) {
                            key = key + "[]";
                        }

                        JSONArray array = (JSONArray) value;
                        int size = array.size();

                        for (int i = 0; i < size; i++) {
                            builder.addQuery2(key, array.getString(i));
                        }
                    } else {
                        builder.addQuery2(key, TypeUtils.castToString(value));
                    }
                }

                return;
            }
        }
    }

}
