/*
 * Ties one event name to one UI node and forwards each firing to the owning instance. The
 * no-argument fireEvent delegates to fireEvent(JSONObject) with a null payload, which passes the
 * node's id, the event name and the payload to the instance's fireEventOnNode. Subclasses pick the
 * event name and call fireEvent from Android view callbacks.
 */
package com.taobao.android.muise_sdk.event;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseEventHandler {
    /**
     * When this static hook is non-null, each method below passes its signature string and
     * arguments to ipc$dispatch, returns that result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    @NonNull
    public UINode        node;
    @NonNull
    private  String      eventName;
    @NonNull
    private  MUSDKInstance instance;

    static {
        ReportUtil.addClassCallTime(-578264598);
    }

    public BaseEventHandler(@NonNull MUSDKInstance instance,
                            @NonNull String eventName,
                            @NonNull UINode node) {
        this.instance = instance;
        this.eventName = eventName;
        this.node = node;
    }

    public void fireEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("fireEvent.()V", new Object[]{this});
            return;
        }
        // Both overloads end in the same instance call, here with no payload.
        fireEvent(null);
    }

    public void fireEvent(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("fireEvent.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jsonObject});
            return;
        }
        instance.fireEventOnNode(node.getNodeId(), eventName, jsonObject);
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        }
        return instance.getUIContext();
    }
}
