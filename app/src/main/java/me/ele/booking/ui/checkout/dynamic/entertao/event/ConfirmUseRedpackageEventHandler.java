/*
 * Handles "confirmUseRedpackage": after tracking, it posts a RedPacketSelectEvent with action type
 * "2" and the close flag set, the same shape CloseRedpackageEventHandler posts except for the
 * action type.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.entertao.model.RedPacketSelectEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class ConfirmUseRedpackageEventHandler extends EventHandler {
    public static final String EVENT_NAME = "confirmUseRedpackage";

    {
        // Runs for every instance, before any constructor body.
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 baseModel2, JSONObject parameters) {
        CheckoutEventUtils.trackEvent(eventName, parameters);
        // The parameters are only tracked and never read here, so a post happens whenever a host
        // context exists.
        if (host != null && host.getContext() != null) {
            RedPacketSelectEvent redPacketSelectEvent = new RedPacketSelectEvent();
            redPacketSelectEvent.setActionType("2");
            redPacketSelectEvent.setNeedClose(true);
            EventBusWrapper.getDefault().post(redPacketSelectEvent);
        }
    }
}
