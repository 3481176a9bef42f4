/*
 * Closes a popup window for a "popupWindowClose" event. After tracking, it finishes the host's
 * Activity. When that host is a CommonPopupWindowActivity, it also calls
 * BasePopupWindowActivity.rollBackParentComponent.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.entertao.BasePopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.entertao.CommonPopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class PopupWindowCloseEventHandler extends EventHandler {
    public static final String EVENT_NAME = "popupWindowClose";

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
        // Nothing happens without a host context, apart from the tracking above.
        if (host != null && host.getContext() != null) {

            if (host.getContext() instanceof Activity) {
                ((Activity) host.getContext()).finish();
            }

            // This check runs after finish(), which only requests the close, so the context can
            // still be tested. Other popup activities finish without the rollback.
            if (host.getContext() instanceof CommonPopupWindowActivity) {
                BasePopupWindowActivity.rollBackParentComponent();
            }
        }
    }
}
