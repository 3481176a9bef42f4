/*
 * Turns a template payload into a msgType and params and sends them as a message on the item's
 * data center.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.mist.download.DataCenterProvider;

public class SendLocalMsgAction implements NodeAction {

    public static final String actionName = "sendLocalMsg";

    @Override
    public String name() {
        return actionName;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object param) {
        // A null payload or a missing view ends the action.
        if (param == null || nodeEvent.view == null) {
            return;
        }
        // param为JSONObject类型
        JSONObject data = (JSONObject) JSON.toJSON(param);
        if (data == null) {
            return;
        }

        // Missing keys yield null for msgType or params, and these nulls are passed on as they
        // are.
        String msgType = data.getString("msgType");
        JSONObject params = data.getJSONObject("params");
        dispatchMessage(nodeEvent.context.item, msgType, params);
    }

    public void dispatchMessage(MistItem item, String msgType, JSONObject params) {
        // Items that don't provide a data center, or have none, drop the message.
        if (item instanceof DataCenterProvider) {
            DataCenter dataCenter = ((DataCenterProvider) item).getDataCenter();
            if (dataCenter != null) {
                dataCenter.sendMessage(msgType, params);
            }
        }
    }

}
