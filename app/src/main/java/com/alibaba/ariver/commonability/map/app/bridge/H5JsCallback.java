package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * How a map API answers the page: each send goes through the proxy (a bridge callback, a page or
 * another callback) that a subclass wraps. This base has no way to send, so each send answers
 * false, nothing sent.
 */
public class H5JsCallback<T> {

    protected T mProxy;

    public H5JsCallback() {
    }

    public H5JsCallback(T proxy) {
        mProxy = proxy;
    }

    public T getProxy() {
        return mProxy;
    }

    public boolean sendToWeb(String event, JSONObject data) { return false; }

    public boolean sendBridgeResult(JSONObject result) { return false; }

    public boolean sendSuccess() { return false; }

    public boolean sendError(int errorCode, String message) { return false; }

    public boolean sendBridgeResponse(BridgeResponse response) { return false; }
}
