/*
 * An EventHandler that accepts no event name. availableForEvent always returns false, so both
 * EventDispatcher2 dispatch loops pass over it and never call its invoke. invoke and onDestroy do
 * nothing beyond the instant-patch check.
 */
package me.ele.component.magex2.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.model.BaseModel2;

public class NoopEventHandler implements EventHandler {
    private static transient IpChange $ipChange;

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49928")) {
            return ((Boolean) change.ipc$dispatch("49928", new Object[]{this, event})).booleanValue();
        }
        return false;
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49932")) {
            change.ipc$dispatch("49932", new Object[]{this, host, view, event, model, message});
        }
    }

    /**
     * Nothing in EventDispatcher2 calls this; with no patch active it does nothing.
     */
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49954")) {
            change.ipc$dispatch("49954", new Object[]{this});
        }
    }
}
