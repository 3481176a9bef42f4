/*
 * Sends a data center message for popups whose params carry the view that fired the event, so the
 * receiver gets both the popup data and that view.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.mist.action.model.ViewParams;
import me.ele.component.mist.download.DataCenterProvider;

public class ShowPopsAction implements NodeAction {

    public static final String actionName = "showPops";

    @Override
    public String name() {
        return actionName;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object param) {
        // A null payload or a missing view ends the action, so ViewParams always gets a view.
        if (param == null || nodeEvent.view == null) {
            return;
        }
        // param为JSONObject类型
        JSONObject data = (JSONObject) JSON.toJSON(param);
        if (data == null) {
            return;
        }

        String msgType = data.getString("msgType");
        JSONObject params = data.getJSONObject("params");
        // Params may be null here; they are wrapped with the view as they are.
        dispatchMessage(nodeEvent.context.item, msgType, new ViewParams(params, nodeEvent.view));
    }

    /**
     * Sends a ViewParams object rather than a JSONObject, so receivers of this msgType must expect
     * that type.
     */
    public void dispatchMessage(MistItem item, String msgType, ViewParams viewParams) {
        if (item instanceof DataCenterProvider) {
            DataCenter dataCenter = ((DataCenterProvider) item).getDataCenter();
            if (dataCenter != null) {
                dataCenter.sendMessage(msgType, viewParams);
            }
        }
    }

}
