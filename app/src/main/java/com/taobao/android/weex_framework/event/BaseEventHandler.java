/*
 * Forwards Android view callbacks to the instance as named events on one node; subclasses supply
 * the event name and call fireEvent, which hands the node id, name and params to fireEventOnNode.
 */
package com.taobao.android.weex_framework.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;

public class BaseEventHandler {

    @NonNull private MUSDKInstance instance;
    @NonNull private String eventName;
    @NonNull protected int nodeId;

    public BaseEventHandler(@NonNull MUSDKInstance instance, @NonNull String eventName, int nodeId) {
        this.instance = instance;
        this.eventName = eventName;
        this.nodeId = nodeId;
    }

    protected void fireEvent() {
        // The cast selects the overload below, so events fired this way carry null params.
        fireEvent((JSONObject) null);
    }

    protected void fireEvent(JSONObject params) {
        instance.fireEventOnNode(nodeId, eventName, params);
    }

    protected Context getContext() {
        return instance.getUIContext();
    }
}
