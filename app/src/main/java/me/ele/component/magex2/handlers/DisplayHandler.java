/*
 * Accepts only the exact, case-sensitive event name "display", and its invoke does nothing, so
 * such events pass through this handler with no effect; a null name is rejected.
 */
package me.ele.component.magex2.handlers;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;

public class DisplayHandler implements EventHandler2 {

    public static final String DISPLAY_EVENT = "display";

    @Override
    public boolean availableForEvent(String event) {
        return DISPLAY_EVENT.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data) {
    }
}
