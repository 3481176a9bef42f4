/*
 * Handles "generalPopupUpdate" events with the update flow of GeneralUpdateEventHandler, but
 * resolves every event to the component fixed at construction and ignores the event's host, view,
 * model and params.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.update.GeneralUpdateEventHandler;

public class GeneralPopupUpdateHandler extends GeneralUpdateEventHandler {
    protected final IDMComponent component;

    public GeneralPopupUpdateHandler(@NonNull CheckoutPage basePage, IDMComponent component) {
        super(basePage);
        this.component = component;
    }

    @Override
    protected String resolveComponentKey(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject params) {
        // Returns the fixed component's key, or null when no component was given; no argument is
        // consulted.
        return component != null ? component.getKey() : null;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
    /**
     * Name reported by getEventName for this handler.
     */
    public static final String EVENT_NAME = "generalPopupUpdate";

}
