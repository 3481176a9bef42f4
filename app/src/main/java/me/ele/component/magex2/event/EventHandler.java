package me.ele.component.magex2.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.BaseModel2;

/**
 * A handler that EventDispatcher2 asks, for each event, whether it takes it, and then invokes.
 */
public interface EventHandler {

    boolean availableForEvent(String event);

    void invoke(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message);

    default void onDestroy() {
    }
}
