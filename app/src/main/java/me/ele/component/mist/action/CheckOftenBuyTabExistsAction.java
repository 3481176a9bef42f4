/*
 * Node action that reports success at once with an empty JSON object, ignoring the event, action
 * name and data.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class CheckOftenBuyTabExistsAction extends CallbackableNodeAction {
    @Override
    public void invoke(NodeEvent event, String action, Object data, NodeActionCallback callback) {
        // A null callback makes the call do nothing, so no result is sent.
        if (callback != null) {
            callback.success(event, new JSONObject());
        }
    }

    @Override
    public String name() {
        return "checkOftenBuyTabExists";
    }
}
