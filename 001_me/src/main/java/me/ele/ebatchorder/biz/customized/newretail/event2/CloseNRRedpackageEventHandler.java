/*
 * Handles the closeNRRedpackage template event by posting a CouponSelectEvent with action type "0"
 * and needClose set, addressed to the popup container key from NRPopupHelper. The event data is
 * logged but never read. Nothing is posted when the container key is empty.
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

public class CloseNRRedpackageEventHandler extends BaseEventHandler {
    public static final String EVENT_NAME = "closeNRRedpackage";
    private static final String TAG = "CloseNRRedpackageEventHandler";
    @NonNull
    NRPopupHelper popup;

    public CloseNRRedpackageEventHandler(@NonNull NRPopupHelper popup) {
        this.popup = popup;
    }

    /**
     * Only this exact, case-sensitive name is routed to this handler.
     */
    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventContext context, View view, String name, ComponentModel component, JSONObject data) {
        CheckoutLogger.debug(TAG, "invoke data=" + JsonUtils.toJsonString(data, ""));
        // An empty key leaves no container to address, so the event is dropped silently.
        String ownerKey = popup.getDialogContainerName();
        if (StringUtils.isNotEmpty(ownerKey)) {
            CheckoutLogger.info(TAG, "invoke owerComponentKey=" + ownerKey);
            CouponSelectEvent event = new CouponSelectEvent(ownerKey);
            event.setActionType("0");
            event.setNeedClose(true);
            AppEventBus.getInstance().post(event);
        }
    }
}
