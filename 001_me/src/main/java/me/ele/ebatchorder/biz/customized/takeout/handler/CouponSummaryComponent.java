/*
 * Handles the "confirmUseRedpackage" event by posting an ExchangeEvent with the confirm action and
 * the close flag set, for the component whose popup is open. TakeoutBizHandler writes the action
 * type and the selected coupon map back to that component and then closes the popup.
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
 * 确认使用红包事件
 */
public class CouponSummaryComponent extends BaseEventHandler {

    public static final String EVENT_NAME = "confirmUseRedpackage";

    private static final String TAG = "ConfirmUseRedpackageEventHandler";

    @NonNull
    TakeoutPopupHelper popupController;

    public CouponSummaryComponent(@NonNull TakeoutPopupHelper popupController) {
        this.popupController = popupController;
    }

    @Override
    public boolean availableForEvent(String sceneName) {
        return EVENT_NAME.equals(sceneName);
    }

    @Override
    public void invoke(EventDispatcher.EventSource eventType, View trigger, String scope, ComponentModel model, JSONObject params) {
        CheckoutLog.debug(TAG, "invoke data=" + JsonUtils.toJsonOrDefault((Object) params, ""));
        String owerComponentKey = popupController.getDialogName();
        // Posting is skipped when the helper has no dialog name, since the event needs an owner
        // component.
        if (!StringUtils.isNotEmpty(owerComponentKey)) {
            return;
        }
        CheckoutLog.info(TAG, "invoke owerComponentKey=" + owerComponentKey);
        ExchangeEvent redPacketSelectEvent = new ExchangeEvent(owerComponentKey);
        // Confirm carries no group or identifier, so the receiver's getSelectedCouponMap returns
        // the stored map unchanged and sends it with the confirm action.
        redPacketSelectEvent.setActionType(ExchangeEvent.ACTION_CONFIRM);
        // 确认后关闭浮层
        redPacketSelectEvent.setNeedClose(true);
        // On the receiving side, toActionType maps this event to COUPON_CONFIRM_TAKEOUT.
        EventBusManager.getInstance().post(redPacketSelectEvent);
    }
}
