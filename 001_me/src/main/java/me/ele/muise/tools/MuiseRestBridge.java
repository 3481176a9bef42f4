/*
 * Turns a JSON description from a weex page into a REST call on the app's network stack and
 * reports the outcome through MUSCallback. sendRestRequest takes the path, and when needed a base
 * URL, from api, and maps a numeric method code to an HTTP verb. It then adds query parameters via
 * addQueryParams and an optional JSON body, attaches user and location headers, and sends the
 * request asynchronously. The page gets an object with a success flag, plus data when the call
 * succeeds.
 */
package me.ele.muise.tools;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Set;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.base.GsonProvider;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils;

public class MuiseRestBridge {
    public void sendRestRequest(final JSONObject muiseRest, String userId, double[] location, final MUSCallback callback) {
        String api = muiseRest.getString("api");
        Uri uri = Uri.parse(api);
        String host = uri.getHost();
        NetworkRequest2.Builder builder;
        // A relative api with no host is used as both the request name and the path, and the
        // default base URL is kept.
        if (StringUtils.isEmpty(host)) {
            builder = new NetworkRequest2.Builder(api).path(api);
        } else {
            String endPoint = uri.getScheme() + "://" + host;
            builder = new NetworkRequest2.Builder(api.substring(endPoint.length())).path(api.substring(endPoint.length()));
            // Hosts other than this one get a base URL parsed from the full api; this host keeps
            // the default base URL.
            if (!host.equals("restapi.example")) {
                builder = builder.baseUrl(HttpUrl2.parse(api));
            }
        }
        String method = muiseRest.getString("method");

        // Codes "0" to "3" map to GET, POST, PUT and DELETE. Any other string leaves the builder's
        // default method.
        switch (method) {
            case "0": {
                builder.method(HttpMethod2.GET);
                break;
            }
            case "1": {
                builder.method(HttpMethod2.POST);
                break;
            }
            case "2": {
                builder.method(HttpMethod2.PUT);
                break;
            }
            case "3": {
                builder.method(HttpMethod2.DELETE);
                break;
            }
            default: {
                break;
            }
        }
        // If building the query or body throws, the page receives {success:false} and no request
        // is sent.
        try {
            addQueryParams(builder, muiseRest.getJSONObject("query"));
            JSONObject param = muiseRest.getJSONObject("param");
            if (param != null) {
                builder.body(RequestBody2.create(MediaType2.parse("application/json; charset=UTF-8"), JSON.toJSONString(param)));
            }

        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", false);
            callback.invoke(jsonObject);
            return;
        }

        NetworkRequest2 networkRequest = builder.build();
        networkRequest.addHeader("userId", userId);
        networkRequest.addHeader("user_id", userId);
        // A non-null location must hold at least two entries, latitude first and longitude second.
        if (location != null) {
            networkRequest.addHeader("latitude", String.valueOf(location[0]));
            networkRequest.addHeader("longitude", String.valueOf(location[1]));

        }
        // onFailure passes only success false, with no error details. onSuccess serialises the
        // result with Gson and re-parses it with fastjson, so the page receives plain JSON values.
        BizCallback<Object> resultCallback = new BizCallback<Object>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, Object result) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                jsonObject.put("data", JSON.parse(GsonProvider.getGson().toJson(result)));
                callback.invoke(jsonObject);
            }

            @Override
            public void onFailure(BusinessException error) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                callback.invoke(jsonObject);
            }

            @Override
            public void onFinish(Call2 responseBase) {
            }
        };
        NetService.getInstance().requestAsyncByClass(networkRequest, Object.class, resultCallback);
    }

    /**
     * Array values expand into repeated keys with a "[]" suffix: {"ids":[1,2]} adds ids[]=1 and
     * ids[]=2, and a key already ending in "[]" is kept as it is. Other values are turned into
     * strings by TypeUtils.castToString. A null or empty query adds nothing.
     */
    private void addQueryParams(NetworkRequest2.Builder builder, JSONObject query) {
        if (query != null && !query.isEmpty()) {
            Set<String> keys = query.keySet();
            for (String key : keys) {
                Object o = query.get(key);
                if (o instanceof JSONArray) {
                    String array = key;
                    if (!key.endsWith("[]")) {
                        array = key + "[]";
                    }
                    int size = ((JSONArray) o).size();
                    for (int i = 0; i < size; i++) {
                        builder.addQuery(array, ((JSONArray) o).getString(i));
                    }
                } else {
                    String value = TypeUtils.castToString(o);
                    builder.addQuery(key, value);
                }
            }
        }
    }
}
