/*
 * Event object that DialogPresenter.handleButtonAction fills with a button's action code and
 * fastjson action info and then posts on StickyBus, so a subscriber can run the action instead of
 * a url dispatch. It is a plain holder: each setter stores and each getter returns its field
 * unless $ipChange takes the call.
 */
package me.ele.component.dialog.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ButtonAction2 {
    private static transient IpChange $ipChange;
    /**
     * Copied from DialogButton.btnActionCode; handleButtonAction builds this object only when that
     * code is non-empty.
     */
    private String actionCode;
    /**
     * The same JSONObject reference as the button's btnActionInfo, and null when the button had
     * only a code.
     */
    private JSONObject actionInfo;

    public String getActionCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45823")) {
            return (String)ipChange.ipc$dispatch("45823", new Object[]{this});
        }
        return this.actionCode;
    }

    public void setActionCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45825")) {
            ipChange.ipc$dispatch("45825", new Object[]{this, str});
        } else {
            this.actionCode = str;
        }
    }

    public JSONObject getActionInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45824")) {
            return (JSONObject)ipChange.ipc$dispatch("45824", new Object[]{this});
        }
        return this.actionInfo;
    }

    public void setActionInfo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45826")) {
            ipChange.ipc$dispatch("45826", new Object[]{this, jSONObject});
        } else {
            this.actionInfo = jSONObject;
        }
    }
}
