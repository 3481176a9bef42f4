package com.taobao.android.weex.inspector;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.weex_framework.devtool.NetworkResourceType;
import com.taobao.android.weex_framework.devtool.WeexInspector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the DevTools Network events of a Weex instance's requests to the inspector session of
 * that instance. Events are only worth building while a debugger is connected.
 */
public class NetworkEventReporter {

    private static final NetworkEventReporter sInstance = new NetworkEventReporter();

    private final AtomicInteger mNextRequestId = new AtomicInteger(0);

    public static NetworkEventReporter getInstance() {
        return sInstance;
    }

    public int nextRequestId() {
        return mNextRequestId.getAndIncrement();
    }

    public boolean isConnected() {
        return Inspector.connected();
    }

    public void requestWillBeSent(int instanceId, Network.InspectorRequest request, NetworkResourceType type) {
        JSONObject params = new JSONObject();
        JSONObject req = new JSONObject();
        try {
            req.put("url", request.url());
            req.put("method", request.method());
            req.put("headers", headers(request.headersMap()));
            byte[] body = request.body();
            if (body != null) {
                req.put("postData", new String(body));
            }
            params.put("requestId", String.valueOf(request.id()));
            params.put("request", req);
            params.put("timestamp", now());
            params.put("type", type == null ? NetworkResourceType.Other.name() : type.name());
        } catch (JSONException ignored) {
        }
        emit(instanceId, "Network.requestWillBeSent", params);
    }

    public void responseHeadersReceived(int instanceId, Network.InspectorResponse response, NetworkResourceType type) {
        JSONObject params = new JSONObject();
        JSONObject resp = new JSONObject();
        try {
            resp.put("url", response.url());
            resp.put("status", response.statusCode());
            resp.put("statusText", response.reasonPhrase());
            resp.put("headers", headers(response.headersMap()));
            resp.put("connectionId", response.connectionId());
            resp.put("connectionReused", response.connectionReused());
            resp.put("fromDiskCache", response.fromDiskCache());
            params.put("requestId", String.valueOf(response.requestId()));
            params.put("response", resp);
            params.put("timestamp", now());
            params.put("type", type == null ? NetworkResourceType.Other.name() : type.name());
        } catch (JSONException ignored) {
        }
        emit(instanceId, "Network.responseReceived", params);
    }

    public void httpExchangeFailed(int instanceId, int requestId, String errorText) {
        loadingFailed(instanceId, requestId, errorText);
    }

    public void responseReadFailed(int instanceId, int requestId, String errorText) {
        loadingFailed(instanceId, requestId, errorText);
    }

    public void dataReceived(int instanceId, int requestId, int dataLength, int encodedDataLength, byte[] data) {
        JSONObject params = new JSONObject();
        try {
            params.put("requestId", String.valueOf(requestId));
            params.put("timestamp", now());
            params.put("dataLength", dataLength);
            params.put("encodedDataLength", encodedDataLength);
        } catch (JSONException ignored) {
        }
        emit(instanceId, "Network.dataReceived", params);
    }

    public void responseReadFinished(int instanceId, int requestId, int encodedDataLength) {
        JSONObject params = new JSONObject();
        try {
            params.put("requestId", String.valueOf(requestId));
            params.put("timestamp", now());
            params.put("encodedDataLength", encodedDataLength);
        } catch (JSONException ignored) {
        }
        emit(instanceId, "Network.loadingFinished", params);
    }

    private void loadingFailed(int instanceId, int requestId, String errorText) {
        JSONObject params = new JSONObject();
        try {
            params.put("requestId", String.valueOf(requestId));
            params.put("timestamp", now());
            params.put("errorText", errorText);
        } catch (JSONException ignored) {
        }
        emit(instanceId, "Network.loadingFailed", params);
    }

    private static JSONObject headers(Map<String, String> map) throws JSONException {
        JSONObject headers = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }

    private static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    private void emit(int instanceId, String method, JSONObject params) {
        if (!isConnected()) {
            return;
        }
        Inspector.emitEvent(method, params.toString(), WeexInspector.getSessionId(instanceId));
    }
}
