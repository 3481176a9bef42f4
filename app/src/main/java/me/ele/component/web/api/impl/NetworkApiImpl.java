/*
 * Serves the network calls of a web bridge: it reports connectivity, runs plain HTTP requests
 * through OkHttp and sends mtop requests. fetch and sendMtop get their results on background
 * threads and post them to the main thread through MainHandler2.UiHandler before calling the
 * ResponseCallback. The weakly held activity is state shared by these paths: fetch drops results
 * once WebUtils reports it is no longer alive, and sendMtop uses it for an error toast. HTTP
 * replies become an ApiResponse holding the status code, a header map and a body that is parsed as
 * JSON when the content type says so.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler2;
import me.ele.component.web.api.NetworkApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.ApiResponse;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.RequestSpec;
import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkApiImpl implements NetworkApi {
    private final OkHttpClient httpClient;
    /**
     * Held weakly, so pending callbacks do not keep the activity from being collected; not final
     * because setActivity can replace it between calls.
     */
    private WeakReference<Activity> activity;

    public NetworkApiImpl(WeakReference<Activity> activity, OkHttpClient httpClient) {
        this.activity = activity;
        this.httpClient = httpClient;
    }

    @Override
    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    @Override
    public ApiResult<?> getNetwork() {
        try {
            Map<String, String> map = new HashMap<>();
            ConnectivityManager manager = (ConnectivityManager) BaseApplication.get()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as having no active network, which
            // gives "unreachable".
            NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (isConnected) {
                boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                if (isWifi) {
                    map.put("network", "wifi");
                } else {
                    map.put("network", "mobile");
                }
            } else {
                map.put("network", "unreachable");
            }

            return ApiResult.success(map);

        } catch (Exception e) {
            return ApiResult.successVoid();
        }
    }

    @Override
    public void fetch(RequestSpec spec, final ResponseCallback<ApiResponse> callback) {
        Request request;
        try {
            // If the spec cannot be turned into a request, the failure is reported at once on the
            // caller's thread, not posted to the main thread.
            request = spec.toRequest();
        } catch (Exception e) {
            callback.onResult(ApiResponse.failure(e));
            return;
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Once the activity is gone, the callback is never called at all, for failures as
                // well as responses.
                if (!WebUtils.isActivityAlive(activity)) {
                    return;
                }
                final ApiResponse errorResponse = ApiResponse.failure(e);
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(errorResponse);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!WebUtils.isActivityAlive(activity)) {
                    return;
                }
                // The response is parsed here on the OkHttp thread because reading the body
                // blocks. Only the finished ApiResponse is handed to the main thread.
                final ApiResponse apiResponse = parseResponse(response);
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(apiResponse);
                    }
                });
            }
        });
    }

    @Override
    public String networkType() {
        // Comes from NetworkStatusHelper's own status, separate from the ConnectivityManager check
        // in getNetwork, so the two methods can disagree.
        return NetworkStatusHelper.getStatus().getType();
    }

    @Override
    public void sendMtop(JSONObject jsonObject, ResponseCallback<MtopResponse> callback) {
        try {
            // Expects the keys "api", "v", "param" and "post". Only a "post" value equal to "1"
            // selects POST; a missing value or any other value leaves GET.
            String api = jsonObject.getString("api");
            String version = jsonObject.getString("v");
            JSONObject data = jsonObject.getJSONObject("param");
            String post = jsonObject.getString("post");
            MethodEnum method = MethodEnum.GET;
            if ("1".equals(post)) {
                method = MethodEnum.POST;
            }

            MtopManager.requestByTaobao(MtopManager.createRequest(api, version, false, false, data))
                    .reqMethod(method)
                    .addListener(new MtopResultListener(callback))
                    .asyncRequest();
        } catch (Exception e) {
            // An error while building or sending the request only shows a toast and logs the stack
            // trace, and the callback is never called.
            if (activity != null && activity.get() != null) {
                Toast.makeText(activity.get(), "Mtop error", Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }


    private ApiResponse parseResponse(Response response) {
        int code = response.code();
        Map<String, Object> headers = parseHeaders(response.headers());

        ResponseBody body = response.body();
        String bodyString = null;
        if (body != null) {
            try {
                // Reading the body consumes it. If reading fails, the exception message is stored
                // as a JSON-encoded string instead.
                bodyString = body.string();
            } catch (Exception e) {
                bodyString = WebViewBridge.GSON.toJson(e.getMessage());
            }
        }

        String contentType = response.header("Content-Type");
        // Uses a substring match, so "application/json; charset=utf-8" also counts as JSON. With a
        // null body, bodyString stays null and Gson returns a null element.
        if (contentType != null && contentType.contains("application/json")) {
            JsonElement jsResponse = WebViewBridge.GSON.fromJson(bodyString, JsonElement.class);
            return new ApiResponse<>(code, jsResponse, headers);
        }

        return new ApiResponse<>(code, bodyString, headers);
    }

    // Single-valued headers map to a string, repeated ones to the list of values
    private Map<String, Object> parseHeaders(Headers headers) {
        // A null header set gives a null map rather than an empty one.
        if (headers == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (String name : headers.names()) {
            List<String> values = headers.values(name);
            if (values != null && !values.isEmpty()) {
                if (values.size() == 1) {
                    map.put(name, values.get(0));
                } else {
                    map.put(name, values);
                }
            }
        }
        return map;
    }

    /**
     * Posts every finished mtop response, whether it succeeded or failed, to the main thread.
     * Unlike fetch, it does not check whether the activity is still alive.
     */
    public static class MtopResultListener implements MtopCallback.MtopFinishListener {
        ResponseCallback<MtopResponse> callback;

        MtopResultListener(ResponseCallback<MtopResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            // The response is copied into a final local so the posted Runnable can use it after
            // onFinished returns.
            final mtopsdk.mtop.domain.MtopResponse response = mtopFinishEvent.mtopResponse;
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(response);
                }
            });
        }
    }
}
