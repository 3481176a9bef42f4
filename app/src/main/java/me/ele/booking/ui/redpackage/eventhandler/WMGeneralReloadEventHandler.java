/*
 * Handles "generalReload" by reporting the event and posting a WritebackActionCodeEvent aimed at
 * one fixed hidden-input module key, marked for the top activity only. The model argument is never
 * read, so a reload fired from any component targets that same module. No request type is set and
 * nothing is logged.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;

public class WMGeneralReloadEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalReload";
    protected OrderCache orderCache;


    public WMGeneralReloadEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);

    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31109")) {
            return ((Boolean) ipChange$.ipc$dispatch("31109", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31113")) {
            ipChange$.ipc$dispatch("31113", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        // Reporting runs before the host check, so an event is reported even when nothing is
        // posted.
        CheckoutEventUtils.reportEvent(eventName, data);

        if (host == null || host.getContext() == null) {
            return;
        }

        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        // Fixed component key, unlike the other writeback handlers, which use the key of the
        // component that fired the event.
        event.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");
        // Marks the event as meant only for the topmost activity.
        event.setJustOnlyTopActivityEffective(true);
        EventBusWrapper.getDefault().post(event);
    }
}
