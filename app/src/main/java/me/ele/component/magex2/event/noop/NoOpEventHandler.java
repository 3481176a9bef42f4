/*
 * Event handler that matches no event type and does nothing when invoked. Each method first offers
 * the call to an installed IpChange, and the built-in behaviour runs only when none supports that
 * call's id.
 */
package me.ele.component.magex2.event.noop;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;

public class NoOpEventHandler implements EventHandler2 {
    private static transient IpChange $ipChange;

    @Override
    public boolean availableForEvent(String eventType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55527")) {
            return (Boolean) ipChange.ipc$dispatch("55527", new Object[]{this, eventType});
        }
        // Without a supporting IpChange the answer is false for every event type, including null.
        return false;
    }

    @Override
    public void invoke(EventDispatcher2.EventHost context, View view, String clickKey, BaseModel2 model, JSONObject extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55535")) {
            // With no supporting IpChange the method ends without touching the view, model or
            // extra data.
            ipChange.ipc$dispatch("55535", new Object[]{this, context, view, clickKey, model, extraData});
        }
    }
}
