/*
 * Turns the global navigation bar switch on or off from the payload's boolean "status" field.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.globalnavibar.store.NaviBarSwitchStore;

public class SetGlobalNavBarSwitchAction implements NodeAction {

    public static final String actionName = "setGlobalNavBarSwitch";

    @Override
    public String name() {
        return actionName;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object param) {
        try {
            JSONObject data = (JSONObject) JSON.toJSON(param);
            if (data == null) {
                return;
            }
            // A missing status gives a null Boolean whose unboxing throws; the catch below
            // swallows it and leaves the store unchanged.
            boolean status = data.getBoolean("status");
            NaviBarSwitchStore.getInstance().setEnabled(status);
        } catch (Exception e) {
            // malformed params are ignored
        }
    }

}
