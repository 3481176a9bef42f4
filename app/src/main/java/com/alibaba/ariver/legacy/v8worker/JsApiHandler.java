/*
 * Hooks for an API call and for its callback, each given a start time and the NativeCallContext;
 * both bodies are empty.
 */
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public class JsApiHandler {

    public void onApiCall(long startTime, NativeCallContext call) { }

    public void onApiCallback(long startTime, NativeCallContext call, JSONObject response) { }
}
