/*
 * Event listener bound to the "writeBackData" event name. availableForEvent matches that exact
 * name, while invoke has no body of its own and acts only when AndroidInstantRuntime supports its
 * key, forwarding host, view, name, model and params to ipc$dispatch.
 */
package me.ele.component.magex2.event.writeback;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.model.BaseModel2;

public class WriteBackDataAction implements EventListener2 {
    private static transient IpChange $ipChange;

    /**
     * Matched case-sensitively: for example "writeBackData" matches but "WriteBackData" does not.
     */
    public static final String EVENT_NAME = "writeBackData";

    static {
        ReportUtil.addClassCallTime(-807629296);
        ReportUtil.addClassCallTime(-1990700453);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50203")) {
            return ((Boolean) ipChange.ipc$dispatch("50203", new Object[]{this, eventName})).booleanValue();
        }
        // Calling equals on the constant yields false for a null name instead of throwing.
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 model, JSONObject eventParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50208")) {
            // Otherwise the call returns without touching any of its arguments.
            ipChange.ipc$dispatch("50208", new Object[]{this, host, view, eventName, model, eventParams});
        }
    }
}
