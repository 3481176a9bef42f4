/*
 * Immutable pair of an action code and an optional JSON payload, which DialogUtil builds from a
 * tapped button's code and info and hands to ActionProcessor.processAction.
 */
package me.ele.echeckout.ultronage.utils.a;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ButtonAction2 {
    private static transient IpChange $ipChange;
    private final String actionCode;
    private final JSONObject actionInfo;

    /**
     * The single-argument form leaves actionInfo null.
     */
    public ButtonAction2(String str) {
        this(str, null);
    }

    /**
     * Neither value is checked; DialogUtil passes a non-empty code but may pass null info.
     */
    public ButtonAction2(String str, JSONObject actionInfo) {
        this.actionCode = str;
        this.actionInfo = actionInfo;
    }

    public String getActionCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17897") ? (String) ipChange.ipc$dispatch("17897", new Object[]{this}) : this.actionCode;
    }

    public JSONObject getActionInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17905") ? (JSONObject) ipChange.ipc$dispatch("17905", new Object[]{this}) : this.actionInfo;
    }
}
