/*
 * Handles "popupClose" by closing the popup that raised the event: when the host context is an
 * Activity it is finished directly, otherwise a PopupCloseEvent carrying that context is posted on
 * the default event bus instead.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.entertao.model.PopupCloseEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class PopupCloseEventHandler extends EventHandler {
    public static final String EVENT_NAME = "popupClose";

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
        if (host != null && host.getContext() != null) {

            // The instanceof test picks between the two routes; a non-Activity context cannot be
            // finished, so the posted event is the only signal sent.
            if (host.getContext() instanceof Activity) {
                ((Activity) host.getContext()).finish();
            } else {
                EventBusWrapper.getDefault().post(new PopupCloseEvent(host.getContext()));
            }
        }
    }
}
