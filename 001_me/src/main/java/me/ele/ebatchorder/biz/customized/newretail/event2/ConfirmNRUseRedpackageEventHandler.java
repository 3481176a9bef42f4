/*
 * Handles the confirmNRUseRedpackage template event by posting a CouponSelectEvent with action
 * type "2" and needClose true to the popup container named by NRPopupHelper. The event data is
 * only logged, and an empty container key means nothing is posted.
 */
package me.ele.ebatchorder.biz.customized.newretail.event2;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppEventBus;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.context.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.newretail.event.CouponSelectEvent;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.util.JsonUtils;

public class ConfirmNRUseRedpackageEventHandler extends BaseEventHandler {
    public static final String EVENT_NAME = "confirmNRUseRedpackage";
    private static final String TAG = "ConfirmNRUseRedpackageEventHandler";
    @NonNull
    NRPopupHelper popup;

    public ConfirmNRUseRedpackageEventHandler(@NonNull NRPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventContext context, View view, String name, ComponentModel component, JSONObject data) {
        CheckoutLogger.debug(TAG, "invoke data=" + JsonUtils.toJsonString(data, ""));
        // Read on every invoke, so the event is addressed to whichever container is current when
        // it fires.
        String ownerKey = popup.getDialogContainerName();
        if (StringUtils.isNotEmpty(ownerKey)) {
            CheckoutLogger.info(TAG, "invoke owerComponentKey=" + ownerKey);
            CouponSelectEvent event = new CouponSelectEvent(ownerKey);
            // Differs from the close handler's event only in this value ("0" there); both ask the
            // container to close.
            event.setActionType("2");
            event.setNeedClose(true);
            AppEventBus.getInstance().post(event);
        }
    }
}
