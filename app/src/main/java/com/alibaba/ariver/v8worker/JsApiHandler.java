/*
 * Takes API messages with a SendToWorkerCallback and an async flag, timing hooks, and an App set
 * through setApp. Every body is empty and handleSyncJsapiRequest returns null, so no reply reaches
 * the callback.
 */
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public class JsApiHandler {

    public void setApp(App app) { }

    public void handleMsgFromJs(String msgType,  JSONObject param, SendToWorkerCallback callback, String appId, boolean async) { }

    public void onApiCall(long start, NativeCallContext nativeCallContext) { }

    public void onApiCallback(long start, NativeCallContext nativeCallContext, JSONObject callbackData, boolean async) { }

    public Object handleSyncJsapiRequest(String p0) { return null; }
}
