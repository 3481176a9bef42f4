/*
 * Event handler that claims no event, since availableForEvent always returns false, so its invoke
 * body is never selected by name.
 */
package me.ele.component.magex2.event.handler.basic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class NoopEventHandler implements EventHandler {
    public @Override boolean availableForEvent(String event) {
        return false;
    }

    public @Override void invoke(EventDispatcher2.EventHost host,
                                 View sender,
                                 String event,
                                 BaseModel2 model,
                                 JSONObject params) {
        // can do nothing
    }
}
