/*
 * Turns a "complexPopupSelect" tick or untick in the coupon list into an ExchangeEvent with the
 * select action. It copies the biz type, checked flag, group id, identifier and close flag from
 * the payload and posts the event for the component whose popup is open. TakeoutBizHandler then
 * merges the choice into that component's selected coupon map.
 */
package me.ele.ebatchorder.biz.customized.takeout.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventDispatcher;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.takeout.event.ExchangeEvent;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 优惠券勾选事件
 */
public class CouponListComponent extends BaseEventHandler {

    public static final String EVENT_NAME = "complexPopupSelect";

    private static final String TAG = "ComplexPopupSelectEventHandler";

    @NonNull
    TakeoutPopupHelper popupController;

    public CouponListComponent(@NonNull TakeoutPopupHelper popupController) {
        this.popupController = popupController;
    }

    @Override
    public boolean availableForEvent(String sceneName) {
        return EVENT_NAME.equals(sceneName);
    }

    @Override
    public void invoke(EventDispatcher.EventSource eventType, View trigger, String scope, ComponentModel model, JSONObject params) {
        CheckoutLog.debug(TAG, "invoke data=" + JsonUtils.toJsonOrDefault((Object) params, ""));
        // An event source with a host is required; otherwise the click is ignored.
        if (eventType == null || eventType.getHost() == null) {
            return;
        }
        String owerComponentKey = popupController.getDialogName();
        // All four payload keys and an open popup name must be present; a missing key drops the
        // event rather than sending partial data.
        if (params == null
                || !params.containsKey(ExchangeEvent.KEY_BIZ_TYPE)
                || !params.containsKey(ExchangeEvent.KEY_IS_CHECKED)
                || !params.containsKey(ExchangeEvent.KEY_IDENTIFIER)
                || !params.containsKey(ExchangeEvent.KEY_GROUP_ID)
                || !StringUtils.isNotEmpty(owerComponentKey)) {
            return;
        }
        CheckoutLog.info(TAG, "invoke owerComponentKey=" + owerComponentKey);
        ExchangeEvent redPacketSelectEvent = new ExchangeEvent(owerComponentKey);
        redPacketSelectEvent.setBizType(params.getString(ExchangeEvent.KEY_BIZ_TYPE));
        // A value of 1 means ticked, and any other value means unticked in the merged selection
        // map.
        redPacketSelectEvent.setChecked(params.getIntValue(ExchangeEvent.KEY_IS_CHECKED));
        redPacketSelectEvent.setGroupId(params.getString(ExchangeEvent.KEY_GROUP_ID));
        redPacketSelectEvent.setIdentifier(params.getString(ExchangeEvent.KEY_IDENTIFIER));
        // NeedClose is optional: fastjson's getBooleanValue gives false when the key is absent, so
        // the popup stays open by default.
        redPacketSelectEvent.setNeedClose(params.getBooleanValue(ExchangeEvent.KEY_NEED_CLOSE));
        redPacketSelectEvent.setActionType(ExchangeEvent.ACTION_SELECT);
        EventBusManager.getInstance().post(redPacketSelectEvent);
    }
}
