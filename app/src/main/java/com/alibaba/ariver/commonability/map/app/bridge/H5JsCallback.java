package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class H5JsCallback<T> {

    public boolean sendToWeb(String event, JSONObject data) { return false; }

    public boolean sendBridgeResult(JSONObject result) { return false; }

    public boolean sendSuccess() { return false; }

    public boolean sendError(int errorCode, String message) { return false; }

    public boolean sendBridgeResponse(BridgeResponse response) { return false; }
}
