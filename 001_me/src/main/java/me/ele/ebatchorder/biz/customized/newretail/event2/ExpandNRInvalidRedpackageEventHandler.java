/*
 * Handles expandNRInvalidRedpackage events by posting a CouponSelectEvent with action type "10000"
 * and the group id, addressed to the popup container from NRPopupHelper. Only expanding is
 * forwarded. A collapse, or a missing or empty group id, posts nothing.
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

public class ExpandNRInvalidRedpackageEventHandler extends BaseEventHandler {
    public static final String EVENT_NAME = "expandNRInvalidRedpackage";
    private static final String TAG = "ExpandNRInvalidRedpackageEventHandler";
    @NonNull
    NRPopupHelper popup;

    public ExpandNRInvalidRedpackageEventHandler(@NonNull NRPopupHelper popup) {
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
        if (StringUtils.isNotEmpty(ownerKey)) {
            CheckoutLogger.info(TAG, "invoke owerComponentKey=" + ownerKey);
            // Both keys must exist; if one is missing, the event is dropped after only the key log
            // line above.
            if (data != null && data.containsKey("expand") && data.containsKey("groupId")) {
                int isExpand = data.getIntValue("expand");
                String groupId = data.getString("groupId");
                CheckoutLogger.info(TAG, "invoke isExpand=" + isExpand + " groupId=" + groupId);
                // Example: expand 1 with groupId "g1" posts an event for g1. Expand 0, any other
                // value besides 1, or an empty groupId posts nothing.
                if (1 == isExpand && StringUtils.isNotEmpty(groupId)) {
                    CouponSelectEvent event = new CouponSelectEvent(ownerKey);
                    // needClose is left unset here, unlike in the close and confirm handlers.
                    event.setActionType("10000");
                    event.setGroupId(groupId);
                    AppEventBus.getInstance().post(event);
                }
            }
        }
    }
}
