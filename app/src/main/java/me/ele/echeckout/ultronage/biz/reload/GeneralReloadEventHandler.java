/*
 * Handles the "generalReload" event by passing the event's fields to the ReloadListener supplied
 * at construction.
 */
package me.ele.echeckout.ultronage.biz.reload;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class GeneralReloadEventHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "generalReload";

    @NonNull
    protected final ReloadListener reloader;

    public GeneralReloadEventHandler(@NonNull CheckoutPage page,
                                     @NonNull ReloadListener reloader) {
        super(page);
        this.reloader = reloader;
    }


    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName,
                           BaseModel2 component, JSONObject fields) {
        // The host, view and component are ignored; fields go through unchanged, so the listener
        // must cope with whatever the event carried, including null.
        reloader.reload(fields);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
