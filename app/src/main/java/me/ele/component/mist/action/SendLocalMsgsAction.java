/*
 * Sends several data center messages from one action. The payload is read as a JSON array of
 * objects, each bound to a MsgEntry, and these are sent in array order.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.download.DataCenterProvider;

public class SendLocalMsgsAction implements NodeAction {

    public static final String actionName = "sendLocalMsgs";

    /**
     * Shape of one array element; the fields are bound by the JSONField names.
     */
    public static class MsgEntry {
        // 总线事件
        @JSONField(name = "msgType")
        public String msgType;
        // 事件参数
        @JSONField(name = "params")
        public JSONObject params;
    }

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
        // The payload must convert to a JSON array; a single object fails the cast.
        JSONArray list = (JSONArray) JSON.toJSON(param);
        if (list == null) {
            return;
        }
        MistItem item = nodeEvent.context.item;
        List<MsgEntry> msgs = new ArrayList<>();
        // Each element must be a JSON object; toJavaObject fills the msgType and params fields.
        for (JSONObject o : (Iterable<JSONObject>) (Iterable) list) {
            msgs.add(o.toJavaObject(MsgEntry.class));
        }

        dispatchAll(item, msgs);
    }

    private void dispatchAll(MistItem item, List<MsgEntry> entries) {
        if (entries == null) {
            return;
        }
        // One message per entry, in list order; an entry with a null msgType is still sent.
        for (MsgEntry msg : entries) {
            dispatchMessage(item, msg.msgType, msg.params);
        }
    }


    public void dispatchMessage(MistItem item, String msgType, JSONObject params) {
        // Without a data center the entry is dropped, but the loop goes on.
        if (item instanceof DataCenterProvider) {
            DataCenter dataCenter = ((DataCenterProvider) item).getDataCenter();
            if (dataCenter != null) {
                dataCenter.sendMessage(msgType, params);
            }
        }
    }

}
