/*
 * Handles "complexPopupSelect" by copying the chosen item's bizType, isChecked, groupId and
 * identifier from the event parameters into a RedPacketSelectEvent with action type "1" and
 * posting it on the default event bus. Tracking runs first on every invocation, even when the
 * parameters turn out to be incomplete.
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

public class ComplexPopupSelectEventHandler extends EventHandler {

    public static final String EVENT_NAME = "complexPopupSelect";

    {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 baseModel2, JSONObject parameters) {
        CheckoutEventUtils.trackEvent(eventName, parameters);
        // All four keys must be present or nothing is posted; NeedClose is not required and is
        // read with a default.
        if (host != null && host.getContext() != null && parameters != null && parameters.containsKey("bizType") && parameters.containsKey("isChecked")
                && parameters.containsKey("identifier") && parameters.containsKey("groupId")) {

            RedPacketSelectEvent redPacketSelectEvent = new RedPacketSelectEvent();
            redPacketSelectEvent.setBizType(parameters.getString("bizType"));
            // getIntValue and getBooleanValue give 0 and false for a null value, so a present but
            // null isChecked becomes 0 and a missing NeedClose becomes false.
            redPacketSelectEvent.setIsChecked(parameters.getIntValue("isChecked"));
            redPacketSelectEvent.setGroupId(parameters.getString("groupId"));
            redPacketSelectEvent.setIdentifier(parameters.getString("identifier"));
            redPacketSelectEvent.setNeedClose(parameters.getBooleanValue("NeedClose"));
            redPacketSelectEvent.setActionType("1");
            EventBusWrapper.getDefault().post(redPacketSelectEvent);
        }
    }
}
