/*
 * Claims the "display" event for EventDispatcher2. availableForEvent uses exact, case-sensitive
 * equality with the constant as receiver, so a null event never matches. invoke has no body after
 * the instant-patch check, so a display event that is sent here ends here.
 */
package me.ele.component.magex2.handler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class DisplayEventHandler implements EventHandler {
    private static transient IpChange $ipChange;
    /**
     * Other handlers that accept this name still run for it, because dispatch goes on past the
     * first match.
     */
    public static final String DISPLAY_EVENT = "display";

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50150")) {
            return ((Boolean) change.ipc$dispatch("50150", new Object[]{this, event})).booleanValue();
        }
        return DISPLAY_EVENT.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50172")) {
            change.ipc$dispatch("50172", new Object[]{this, host, view, event, model, message});
            return;
        }

    }
}
