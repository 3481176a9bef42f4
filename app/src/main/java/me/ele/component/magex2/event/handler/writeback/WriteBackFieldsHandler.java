/*
 * Handler that matches only the event named writeBackFields; its invoke method reads none of the
 * host, sender, model or params and changes nothing.
 */
package me.ele.component.magex2.event.handler.writeback;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class WriteBackFieldsHandler implements EventHandler {
    public static final String WRITE_BACK_FIELDS_EVENT = "writeBackFields";

    @Override
    public boolean availableForEvent(String event) {
        //事件名称
        return WRITE_BACK_FIELDS_EVENT.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host,
                       View sender,
                       String event,
                       BaseModel2 model,
                       JSONObject params) {
    }

}
