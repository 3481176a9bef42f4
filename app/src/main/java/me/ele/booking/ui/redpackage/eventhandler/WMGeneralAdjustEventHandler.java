/*
 * Handles "generalAdjust" by reporting the event and posting a WritebackActionCodeEvent keyed by
 * the component that fired it, marked for the top activity only. Unlike the update and writeback
 * handlers, it changes no component fields and sets no request type on the event.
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
import me.ele.wm.utils.WmLogger;

public class WMGeneralAdjustEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalAdjust";
    public static final String TAG = "WMGeneralAdjustEventHandler";
    protected OrderCache orderCache;


    public WMGeneralAdjustEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31111")) {
            return ((Boolean) ipChange$.ipc$dispatch("31111", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31114")) {
            ipChange$.ipc$dispatch("31114", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        // Logged on every call, before the host check.
        WmLogger.log(TAG, "invoke");

        CheckoutEventUtils.reportEvent(eventName, data);

        // Without a host context the event is reported but nothing is posted.
        if (host == null || host.getContext() == null) {
            return;
        }

        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        // Needs a non-null model with an idmComponent; its key tells subscribers which component
        // the writeback is for.
        event.setComponentKey(model.idmComponent.getKey());
        // Marks the event as meant only for the topmost activity.
        event.setJustOnlyTopActivityEffective(true);
        EventBusWrapper.getDefault().post(event);
    }
}
