/*
 * Turns the "alscCart_addbag" component event into a WritebackData message on the default
 * EventBus. The message uses the component key as its source and the event name as its label, and
 * carries the event JSON unchanged. Nothing is posted when the host or its context is missing, or
 * when the payload, model or component is null.
 */
package me.ele.alsccarts;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;
import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

/**
 * @description 底层购物袋增加handler
 */

public class AddBagEventHandler extends ComponentEventHandler {


    @Override
    public boolean availableForEvent(String eventType) {
        // This is an exact, case-sensitive match, and a null event type yields false rather than
        // throwing.
        return "alscCart_addbag".equals(eventType);
    }

    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject eventInfo) {
        if (eventHost != null && eventHost.getHostContext() != null) {
            if (eventInfo == null) {
                return;
            }
            if (model == null || model.idmComponent == null) {
                return;
            }
            WritebackData writebackData = new WritebackData();
            writebackData.setSource(model.idmComponent.getKey());
            writebackData.setLabel(eventName);
            writebackData.setJson(eventInfo);
            EventBus.getDefault().post(writebackData);
        }
    }
}
