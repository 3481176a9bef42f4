/*
 * Generic step contract: onProcess takes JSON input and a BridgeCallback, onNext returns a
 * boolean, and onError is handed the callback.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public interface WorkflowUnit<T> {

    void onError(BridgeCallback bridgeCallback);

    boolean onNext();

    void onProcess(JSONObject jsonObject, BridgeCallback bridgeCallback);
}
