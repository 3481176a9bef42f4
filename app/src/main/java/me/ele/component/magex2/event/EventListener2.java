/*
 * Contract for event receivers: EventCenter calls invoke only after availableForEvent returns true
 * for the event name.
 */
package me.ele.component.magex2.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.BaseModel2;

public interface EventListener2 {
    boolean availableForEvent(String eventName);

    void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 itemModel, JSONObject extra);
}
