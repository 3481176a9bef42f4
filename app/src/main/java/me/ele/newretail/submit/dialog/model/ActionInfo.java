/*
 * Holds the single event string of a button's action info. It is bound to the JSON key event under
 * both fastjson and Gson and reached through DialogButton.getBtnActionInfo.
 */
package me.ele.newretail.submit.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ActionInfo {
    private static transient IpChange $ipChange;
    @JSONField(name = "event")
    @SerializedName("event")
    private String event;

    public String getEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9682")) {
            return (String) ipChange.ipc$dispatch("9682", new Object[]{this});
        }
        return this.event;
    }

    /**
     * Stores the value unchecked; null is kept and returned by getEvent.
     */
    public void setEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9695")) {
            ipChange.ipc$dispatch("9695", new Object[]{this, event});
            return;
        }
        this.event = event;
    }
}
