/*
 * Answers the checkOftenBuyTabExists action with success and an empty JSON object whenever a
 * callback is given, whatever the event or its parameters. Without a callback it does nothing.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class CheckOftenBuyTabAction extends CallbackableNodeAction {

    @Override
    public String name() {
        return "checkOftenBuyTabExists";
    }

    @Override
    public void invoke(NodeEvent event, String action, Object eventPara, NodeActionCallback callback) {
        if (callback != null) {
            callback.success(event, new JSONObject());
        }
    }
}
