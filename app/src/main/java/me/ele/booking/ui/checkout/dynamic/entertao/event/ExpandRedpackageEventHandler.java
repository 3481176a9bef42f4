/*
 * Handles "expandInvalidRedpackage" by turning an expand request for one red-packet group into a
 * RedPacketSelectEvent with action type "10000" carrying that groupId. Only expand requests with a
 * usable group are forwarded; any other expand value stops after tracking.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.model.RedPacketSelectEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class ExpandRedpackageEventHandler extends EventHandler {
    public static final String EVENT_NAME = "expandInvalidRedpackage";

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
        // Both keys must exist; their values are checked separately below.
        if (host != null && host.getContext() != null && parameters != null && parameters.containsKey("expand")
                && parameters.containsKey("groupId")) {

            int expand = parameters.getIntValue("expand");
            String groupId = parameters.getString("groupId");
            // Posts only when expand is exactly 1 and groupId is non-empty: expand 0 or 2, or a
            // null value read as 0 by getIntValue, returns here.
            if (1 != expand || !StringUtils2.isNotEmpty(groupId)) {
                return;
            }
            RedPacketSelectEvent redPacketSelectEvent = new RedPacketSelectEvent();
            redPacketSelectEvent.setActionType("10000");
            redPacketSelectEvent.setGroupId(groupId);
            EventBusWrapper.getDefault().post(redPacketSelectEvent);
        }
    }
}
