/*
 * Handles "generalPopupAdjust" events with the adjust flow of GeneralAdjustEventHandler, but ties
 * every event to the component fixed at construction, not to anything carried by the event, host,
 * view, model or params.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.b.GeneralAdjustEventHandler;

public class GeneralPopupAdjustHandler extends GeneralAdjustEventHandler {
    protected final IDMComponent component;

    public GeneralPopupAdjustHandler(@NonNull CheckoutPage basePage, IDMComponent component) {
        super(basePage);
        this.component = component;
    }

    @Override
    protected String getComponentKey(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject params) {
        // Ignores every argument and returns the fixed component's key, or null if the handler was
        // constructed without a component.
        return component != null ? component.getKey() : null;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME2;
    }
    /**
     * Name reported by getEventName for this handler.
     */
    public static final String EVENT_NAME2 = "generalPopupAdjust";

}
