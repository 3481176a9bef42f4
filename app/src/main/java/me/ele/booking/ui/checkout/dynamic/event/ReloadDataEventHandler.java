/*
 * Handles "reloadData" events by posting a WritebackActionCodeEvent that writes event=reloadData
 * into the fixed hidden checkout module key. A reload therefore goes through the same write-back
 * path as field edits. Unlike the change handler, it ignores the view, the model and the payload's
 * contents. It only needs a non-null host context and payload.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class ReloadDataEventHandler extends EventHandler {
    public static final String EVENT_NAME = "reloadData";

    public ReloadDataEventHandler() {
    }

    @Override
    public boolean availableForEvent(String s) {
        return EVENT_NAME.equals(s);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        CheckoutEventUtils.logEvent(s, jsonObject);
        if (eventHost != null && eventHost.getContext() != null && jsonObject != null) {
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            writebackActionCodeEvent.writeback("event", EVENT_NAME);
            writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
            EventBusWrapper.getDefault().post(writebackActionCodeEvent);
        }

    }
}
