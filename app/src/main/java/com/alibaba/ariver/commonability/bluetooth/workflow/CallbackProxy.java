/*
 * Wraps a bridge callback so that each response is passed on to the wrapped callback and then
 * reported as a monitoring event. The event carries the app id, scene, request parameters and
 * response payload, each included only when present.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class CallbackProxy implements BridgeCallback {

    private BridgeCallback mCallback;

    private JSONObject mParam;
    private String mAppId;
    private String mScene;

    CallbackProxy(BridgeCallback callback, JSONObject param, String scene, String appId) {
        mCallback = callback;
        mParam = param;
        mScene = scene;
        mAppId = appId;
    }

    @Override
    public void sendJSONResponse(JSONObject jsonObject, boolean keep) {
        // The reply is forwarded before the monitoring event is built, so the wrapped callback
        // receives it first.
        mCallback.sendJSONResponse(jsonObject, keep);
        analyse(jsonObject);
    }

    @Override
    public void sendJSONResponse(JSONObject jsonObject) {
        mCallback.sendJSONResponse(jsonObject);
        analyse(jsonObject);
    }

    @Override
    public void sendBridgeResponse(BridgeResponse response) {
        mCallback.sendBridgeResponse(response);
        // The payload comes from the BridgeResponse, and if it is null the response field is left
        // out of the event.
        analyse(response.get());
    }

    /**
     * Empty app id or scene and null parameters or response are skipped, but the event is still
     * sent, so every forwarded response produces one event.
     */
    private void analyse(JSONObject response) {
        Monitor.Event event = Monitor.event("1010451");
        if (!TextUtils.isEmpty(mAppId)) {
            event.bindApp(mAppId);
        }
        if (!TextUtils.isEmpty(mScene)) {
            event.append("scene", mScene);
        }
        if (mParam != null) {
            event.append("request_param", mParam.toJSONString());
        }
        if (response != null) {
            event.append("response_param", response.toJSONString());
        }
        event.send();
    }
}
