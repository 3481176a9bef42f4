/*
 * Listener that claims the "display" event name and does nothing when invoked, so such events find
 * a matching listener that performs no work.
 */
package me.ele.component.magex2.actions;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.model.BaseModel2;

/**
 * display event action
 */
public class DisplayEventAction implements EventListener2 {
    public static final String DISPLAY_EVENT_NAME = "display";

    @Override
    public boolean availableForEvent(String eventName) {
        // Calling equals on the constant means a null event name yields false instead of throwing.
        return DISPLAY_EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 data, JSONObject params) {
        // do nothing
    }
}
