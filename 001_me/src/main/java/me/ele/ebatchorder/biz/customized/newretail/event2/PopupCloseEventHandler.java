/*
 * Handles the popupClose template event by asking NRPopupHelper to dismiss its popup directly,
 * without posting a CouponSelectEvent. The event data is only logged.
 */
package me.ele.ebatchorder.biz.customized.newretail.event2;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.context.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.util.JsonUtils;

public class PopupCloseEventHandler extends BaseEventHandler {
    public static final String EVENT_NAME = "popupClose";
    private static final String TAG = "PopupCloseEventHandler";
    @NonNull
    NRPopupHelper popup;

    public PopupCloseEventHandler(@NonNull NRPopupHelper popup) {
        this.popup = popup;
    }

    /**
     * The event name must match exactly, including case.
     */
    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventContext context, View view, String name, ComponentModel component, JSONObject data) {
        CheckoutLogger.debug(TAG, "invoke data=" + JsonUtils.toJsonString(data, ""));
        // Unlike the other handlers, this one makes no container key check, so every invocation
        // dismisses the popup.
        popup.dismissPopup();
    }
}
