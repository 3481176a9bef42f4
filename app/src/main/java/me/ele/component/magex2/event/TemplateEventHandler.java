/*
 * A base for listeners that need a NodeCallbackWrapper along with the event.
 * EventCenter.dispatchEvent calls handleEvent directly with its own callback. Any plain invoke
 * call, including one from dispatchEventToAll, reaches handleEvent with the shared defaultParams
 * instead.
 */
package me.ele.component.magex2.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.actions.mistevent.NodeCallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;

public abstract class TemplateEventHandler implements EventListener2 {
    public static final NodeCallbackWrapper defaultParams;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(904402637);
        ReportUtil.addClassCallTime(-1990700453);
        // One wrapper built from two nulls is shared by every event that arrives through invoke,
        // so it carries no data about a single event.
        defaultParams = new NodeCallbackWrapper(null, null);
    }

    public abstract void handleEvent(EventCenter.EventHost host, View view, String eventName, BaseModel2 itemModel, JSONObject extra, @NonNull NodeCallbackWrapper callback);

    /**
     * Marked final so subclasses implement only handleEvent, which is where both dispatch paths
     * end.
     */
    @Override // me.ele.component.magex2.event.EventListener2
    public final void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 itemModel, JSONObject extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50112")) {
            ipChange.ipc$dispatch("50112", new Object[]{this, host, view, eventName, itemModel, extra});
            return;
        }
        handleEvent(host, view, eventName, itemModel, extra, defaultParams);
    }
}
