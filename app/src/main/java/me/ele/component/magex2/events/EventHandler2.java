package me.ele.component.magex2.events;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.BaseModel2;

/** A handler that EventDispatcher2 asks for each event and, when it accepts, invokes. */
public interface EventHandler2 {

    boolean availableForEvent(String event);

    void invoke(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data);
}
