/*
 * Performs a gateway request described by a JSON config from Muise and reports the outcome through
 * a MUSCallback. sendRequest takes the API path and optional full URL from config.api and maps the
 * method code. It adds query parameters through addQueryParams and a JSON body from config.param,
 * sets user and location headers, and sends the request asynchronously through NetworkManager.
 * Results reach the callback as a JSON object with a success flag, plus a data field on success.
 */
package me.ele.muise.bridge;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.GsonProvider;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;

/**
 * Muise 网络请求类
 */
public class NetworkBridge {

    /**
     * An api without a host is used unchanged as both the builder path and the api value.
     */
    public void sendRequest(JSONObject config, final String userId, final double[] latlng, final MUSCallback success) {
        final String api = config.getString("api");
        GatewayRequest.GatewayRequestBuilder requestBuilder;
        Uri uri = Uri.parse(api);
        String host = uri.getHost();
        if (!StringUtils2.isEmpty(host)) {
            String urlRoot = uri.getScheme() + "://" + host;
            requestBuilder = new GatewayRequest.Builder(api.substring(urlRoot.length()))
                    .setApi(api.substring(urlRoot.length()));
            // Only hosts other than restapi.example also get the full parsed URL set on the
            // builder; for that host the request is built from the path alone.
            if (!host.equals("restapi.example")) {
                requestBuilder = requestBuilder.setUrl(HttpUrl2.parse(api));
            }
        } else {
            requestBuilder = new GatewayRequest.Builder(api).setApi(api);
        }
        String method = config.getString("method");
        // Method codes are strings: 0 is GET, 1 is POST, 2 is PUT and 3 is DELETE; any other code
        // leaves the builder's method unchanged.
        switch (method) {
            case "0":
                requestBuilder.setMethod(HttpMethod2.GET);
                break;
            case "2":
                requestBuilder.setMethod(HttpMethod2.PUT);
                break;
            case "3":
                requestBuilder.setMethod(HttpMethod2.DELETE);
                break;
            case "1":
                requestBuilder.setMethod(HttpMethod2.POST);
            default:
                break;
        }
        // If adding the query or the body throws, the caller gets success false and no request is
        // sent.
        try {
            // query
            addQueryParams(requestBuilder, config.getJSONObject("query"));
            // param
            JSONObject param = config.getJSONObject("param");
            if (param != null) {
                requestBuilder.setBody(RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), JSON.toJSONString(param)));
            }
        } catch (Exception e) {
            JSONObject returnParam = new JSONObject();
            returnParam.put("success", false);
            success.invoke(returnParam);
            return;
        }
        GatewayRequest request = requestBuilder.build();
        request.addHeader("userId", userId);
        request.addHeader("user_id", userId);
        // latlng is read as latitude at index 0 and longitude at index 1; when it is null, no
        // location headers are added.
        if (latlng != null) {
            request.addHeader("latitude", String.valueOf(latlng[0]));
            request.addHeader("longitude", String.valueOf(latlng[1]));
        }
        GatewayCallback<Object> callback = new GatewayCallback<Object>() {
            @Override
            public void onSuccess(Call2 call, int gatewayCode, Object response) {
                JSONObject config = new JSONObject();
                config.put("success", true);
                // The response is serialised with Gson and parsed again by fastjson, so the caller
                // receives plain JSON objects and arrays.
                config.put("data", JSON.parse(GsonProvider.getGson().toJson(response)));
                success.invoke(config);
            }

            @Override
            public void onFailure(BusinessException exception) {
                JSONObject config = new JSONObject();
                config.put("success", false);
                success.invoke(config);
            }

            @Override
            public void onFinish(Call2 call) {
            }
        };
        NetworkManager.getInstance().requestAsyncByClass(request, Object.class, callback);
    }

    /**
     * Array values become repeated parameters with a [] suffix, so {"ids":[1,2]} adds ids[]=1 and
     * ids[]=2. A name that already ends in [] is not suffixed again. Other values are turned into
     * strings by TypeUtils. A null or empty query adds nothing.
     */
    private void addQueryParams(GatewayRequest.GatewayRequestBuilder builder, JSONObject query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String name : query.keySet()) {
            Object value = query.get(name);
            if (value instanceof JSONArray) {
                if (!name.endsWith("[]")) {
                    name += "[]";
                }
                JSONArray array = (JSONArray) value;
                for (int i = 0, size = array.size(); i < size; i++) {
                    builder.addQueryParam(name, array.getString(i));
                }
                continue;
            }
            builder.addQueryParam(name, TypeUtils.castToString(value));
        }
    }
}
