package me.ele.echeckout.ultronage.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

/**
 * Holds the arguments of one handled event, passed to the presenter's onHandleEvent after the
 * handler has run. Fields are final, but the model and data they hold can still be changed.
 */
public class CheckoutEvent {

    public final EventHost host;
    public final View view;
    public final String eventName;
    public final BaseModel2 model;
    public final JSONObject data;

    public CheckoutEvent(EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        this.host = host;
        this.view = view;
        this.eventName = eventName;
        this.model = model;
        this.data = data;
    }
}
