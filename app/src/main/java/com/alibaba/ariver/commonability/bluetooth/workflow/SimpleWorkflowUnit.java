/*
 * A base workflow step that always lets the flow continue and does nothing on error, so subclasses
 * only need to implement onProcess.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public abstract class SimpleWorkflowUnit implements WorkflowUnit<JSONObject> {
    @Override
    public void onError(BridgeCallback bridgeCallback) {
        // Do nothing.
    }

    @Override
    public boolean onNext() {
        return true;
    }
}
