/*
 * Immutable record of one handled event (host, view, name, model and data), built after onEvent
 * and passed to the presenter's onHandleEvent.
 */
package me.ele.echeckout.ultronage.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class UltronEvent {

    public final View view;
    public final String eventName;
    /**
     * Holds the EventHost that dispatched the event, not a view.
     */
    public final EventHost component;
    public final BaseModel2 componentModel;
    public final JSONObject data;

    public UltronEvent(EventHost eventHost, View view, String eventName, BaseModel2 componentModel, JSONObject data) {
        this.component = eventHost;
        this.view = view;
        this.eventName = eventName;
        this.componentModel = componentModel;
        this.data = data;
    }

}
