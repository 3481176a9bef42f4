/*
 * Handles the cdpFeedback node action: invoke converts the event's parameter object into a
 * fastjson JSONObject and hands it to the CdpManager singleton through cdpFeedbackFromJson, and
 * name() reports NAME as the action's name. Missing or unconvertible input stops the call early
 * with only a log entry.
 */
package me.ele.component.pops2.cdp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.LogUtil2;

public class CdpFeedbackAction implements NodeAction {
    private static transient IpChange $ipChange;
    public static final String NAME = "cdpFeedback";
    public static final String TAG = "CdpFeedbackAction";

    @Override // com.lorrezo.android.mist.flex.action.NodeAction
    public void invoke(NodeEvent nodeEvent, String str, Object obj) {
        // When AndroidInstantRuntime reports support for this method id, the call and its
        // arguments go to $ipChange and the body below is skipped; every method in these files
        // starts with this same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40786")) {
            ipChange.ipc$dispatch("40786", new Object[]{this, nodeEvent, str, obj});
        } else if (obj == null || nodeEvent.view == null) {
            LogUtil2.log("Pops2", TAG, 6, "invoke,param is null or nodeEvent.view is null");
        } else {
            JSONObject jSONObject = (JSONObject) JSON.toJSON(obj);
            // A null conversion result is logged as a parse error, and CdpManager is not called.
            if (jSONObject == null) {
                LogUtil2.log("Pops2", TAG, 6, "invoke,param parse json  error");
            } else {
                CdpManager.getInstance().cdpFeedbackFromJson(jSONObject);
            }
        }
    }

    @Override // com.lorrezo.android.mist.flex.action.NodeAction
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40790")) {
            return (String) ipChange.ipc$dispatch("40790", new Object[]{this});
        }
        return NAME;
    }
}
