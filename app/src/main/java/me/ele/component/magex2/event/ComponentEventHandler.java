/*
 * A base EventListener2 whose own methods do nothing: availableForEvent answers false, so
 * EventCenter's dispatch loops skip an instance unless a subclass overrides it. Each method first
 * asks AndroidInstantRuntime whether $ipChange has a replacement for that method's id. If it does,
 * the call and its arguments go to ipc$dispatch instead of the body.
 */
package me.ele.component.magex2.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.model.BaseModel2;

public class ComponentEventHandler implements EventListener2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1234193025);
        ReportUtil.addClassCallTime(-1990700453);
    }

    @Override // me.ele.component.magex2.event.EventListener2
    public boolean availableForEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50111")) {
            return ((Boolean) ipChange.ipc$dispatch("50111", new Object[]{this, eventName})).booleanValue();
        }
        // Returning false means EventCenter never calls invoke on a plain instance of this class.
        return false;
    }

    @Override // me.ele.component.magex2.event.EventListener2
    public void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 itemModel, JSONObject extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50114")) {
            ipChange.ipc$dispatch("50114", new Object[]{this, host, view, eventName, itemModel, extra});
        }
    }

    /**
     * Does nothing unless a replacement is dispatched or a subclass overrides it.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50116")) {
            ipChange.ipc$dispatch("50116", new Object[]{this});
        }
    }
}
