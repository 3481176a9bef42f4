/*
 * Adapts a BridgeCallback to the H5JsCallback interface that the map APIs reply through. Each
 * reply becomes a BridgeResponse, or a JSON response for results. When a proxy is present, every
 * overridden method returns true without checking delivery. When mProxy is null, the base
 * implementation is used instead.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class RVContextCallback extends H5JsCallback<BridgeCallback> {

    public RVContextCallback() {
    }

    public RVContextCallback(BridgeCallback proxy) {
        super(proxy);
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        if (mProxy != null) {
            // The result object is sent as the whole JSON response rather than wrapped in a
            // BridgeResponse.
            mProxy.sendJSONResponse(result);
            return true;
        }
        return super.sendBridgeResult(result);
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            mProxy.sendBridgeResponse(BridgeResponse.SUCCESS);
            return true;
        }
        return super.sendSuccess();
    }

    @Override
    public boolean sendError(int errorCode, String message) {
        if (mProxy != null) {
            // The code and message become a single error response; for example, sendError(3,
            // "unknown") sends newError(3, "unknown").
            mProxy.sendBridgeResponse(BridgeResponse.newError(errorCode, message));
            return true;
        }
        return super.sendError(errorCode, message);
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse response) {
        if (mProxy != null) {
            mProxy.sendBridgeResponse(response);
            return true;
        }
        return super.sendBridgeResponse(response);
    }
}
