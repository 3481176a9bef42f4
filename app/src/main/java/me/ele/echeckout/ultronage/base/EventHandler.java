/*
 * Receives a typed event from an event host, with its source view, model and JSON parameters, and
 * returns a boolean result.
 */
package me.ele.echeckout.ultronage.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

public interface EventHandler {
    boolean handleEvent(EventCenter.EventHost host, View view, String eventType, BaseModel2 model,
                        JSONObject params);
}
