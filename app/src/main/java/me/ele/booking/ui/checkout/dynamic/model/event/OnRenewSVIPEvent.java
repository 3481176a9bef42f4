/*
 * Wraps a single fastjson JSONObject so it can be passed around as a typed event; the no-argument
 * constructor leaves the map null until setMap is called. Both accessors defer to ipc$dispatch
 * when AndroidInstantRuntime reports support for their change id.
 */
package me.ele.booking.ui.checkout.dynamic.model.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OnRenewSVIPEvent {
    private static transient IpChange $ipChange;
    private JSONObject map;

    public OnRenewSVIPEvent() {
    }

    public OnRenewSVIPEvent(JSONObject map) {
        this.map = map;
    }

    public JSONObject getMap() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "30641")) {
            return map;
        }
        return (JSONObject) change.ipc$dispatch("30641", new Object[]{this});
    }

    public void setMap(JSONObject map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30654")) {
            change.ipc$dispatch("30654", new Object[]{this, map});
            return;
        }
        this.map = map;
    }
}
