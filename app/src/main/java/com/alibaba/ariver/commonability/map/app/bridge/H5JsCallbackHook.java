/*
 * Wraps another H5JsCallback so that a Runnable runs right after the first reply of any kind is
 * forwarded. Each send method calls the wrapped callback, keeps its return value, then fires the
 * hook. Because the hook is cleared after it runs, later replies through any method only forward.
 * Without a wrapped callback, the base implementation handles the reply and the hook does not run.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class H5JsCallbackHook extends H5JsCallback<H5JsCallback> {

    private Runnable mHookAction;

    public H5JsCallbackHook(H5JsCallback callback, Runnable hookAction) {
        super(callback);
        mHookAction = hookAction;
    }

    /**
     * Runs at most once: after a success reply followed by two sendToWeb events, the action has
     * run only on the success.
     */
    private void doHookAction() {
        if (mHookAction != null) {
            mHookAction.run();
            mHookAction = null;
        }
    }

    @Override
    public boolean sendToWeb(String event, JSONObject data) {
        if (mProxy != null) {
            // The hook fires only after the wrapped call returns, whatever it returned; if that
            // call throws, the hook stays pending.
            boolean ret = mProxy.sendToWeb(event, data);
            doHookAction();
            return ret;
        } else {
            return super.sendToWeb(event, data);
        }
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        if (mProxy != null) {
            boolean ret = mProxy.sendBridgeResult(result);
            doHookAction();
            return ret;
        } else {
            return super.sendBridgeResult(result);
        }
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            boolean ret = mProxy.sendSuccess();
            doHookAction();
            return ret;
        } else {
            return super.sendSuccess();
        }
    }

    @Override
    public boolean sendError(int errorCode, String message) {
        if (mProxy != null) {
            boolean ret = mProxy.sendError(errorCode, message);
            doHookAction();
            return ret;
        } else {
            return super.sendError(errorCode, message);
        }
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse response) {
        if (mProxy != null) {
            boolean ret = mProxy.sendBridgeResponse(response);
            doHookAction();
            return ret;
        } else {
            return super.sendBridgeResponse(response);
        }
    }
}
