/*
 * Turns a complexNRPopupSelect template event into a CouponSelectEvent with action type "1". It
 * copies the coupon's bizType, checked state, group id and identifier from the event data. The
 * event is addressed to the popup container named by NRPopupHelper and posted on AppEventBus for
 * that container's subscriber to apply.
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

public class ComplexNRPopupSelectEventHandler extends BaseEventHandler {
    public static final String EVENT_NAME = "complexNRPopupSelect";
    private static final String TAG = "ComplexNRPopupSelectEventHandler";
    @NonNull
    NRPopupHelper popup;

    public ComplexNRPopupSelectEventHandler(@NonNull NRPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventContext context, View view, String name, ComponentModel component, JSONObject data) {
        CheckoutLogger.debug(TAG, "invoke data=" + JsonUtils.toJsonString(data, ""));
        String ownerKey = popup.getDialogContainerName();
        // All four keys must be present and the container key non-empty, otherwise the event is
        // dropped without a log line. Only presence is checked, so a key that holds null still
        // passes.
        if (data == null || !data.containsKey("bizType") || !data.containsKey("isChecked") ||
                !data.containsKey("identifier") || !data.containsKey("groupId") ||
                !StringUtils.isNotEmpty(ownerKey)) {
            return;
        }

        CheckoutLogger.info(TAG, "invoke owerComponentKey=" + ownerKey);
        CouponSelectEvent event = new CouponSelectEvent(ownerKey);
        event.setBizType(data.getString("bizType"));
        // getIntValue yields 0 when the value is null.
        event.setCheckState(data.getIntValue("isChecked"));
        event.setGroupId(data.getString("groupId"));
        event.setIdentifier(data.getString("identifier"));

        // The key is read as "NeedClose" with a capital N, and getBooleanValue gives false when it
        // is absent.
        event.setNeedClose(data.getBooleanValue("NeedClose"));
        // Defaults to false when multiChoice is missing.
        event.setMultiChoice(JsonUtils.getBoolean(data, "multiChoice", false));
        event.setActionType("1");
        AppEventBus.getInstance().post(event);
    }
}
