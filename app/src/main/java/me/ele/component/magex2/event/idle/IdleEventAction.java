/*
 * Event listener that, by its own bodies, claims no event and does nothing when invoked. Each of
 * its two methods first asks AndroidInstantRuntime whether a replacement is registered for that
 * method's key, and if so returns or performs the dispatched call instead.
 */
package me.ele.component.magex2.event.idle;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.model.BaseModel2;

public class IdleEventAction implements EventListener2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1970186860);
        ReportUtil.addClassCallTime(-1990700453);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50169")) {
            return ((Boolean) ipChange.ipc$dispatch("50169", new Object[]{this, eventName})).booleanValue();
        }
        // Without a dispatched replacement, every event name, null included, is refused.
        return false;
    }

    @Override
    public void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 model, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50171")) {
            // There is no fallback body, so the arguments go nowhere unless the call is
            // dispatched.
            ipChange.ipc$dispatch("50171", new Object[]{this, host, view, eventName, model, params});
        }
    }
}
