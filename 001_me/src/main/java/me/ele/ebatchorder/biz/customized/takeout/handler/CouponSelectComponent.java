/*
 * Handles the "closeRedpackage" event by posting an ExchangeEvent with the back action and the
 * close flag set. The event is addressed to the component whose popup is open. The receiver writes
 * back the action type and the current selection and then dismisses the popup, so closing this way
 * still reports to the component.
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
 * 关闭红包事件
 */
public class CouponSelectComponent extends BaseEventHandler {

    public static final String EVENT_NAME = "closeRedpackage";

    private static final String TAG = "CloseRedpackageEventHandler";

    @NonNull
    TakeoutPopupHelper popupController;

    public CouponSelectComponent(@NonNull TakeoutPopupHelper popupController) {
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
        // No open popup name means there is no owner to address, so nothing is posted.
        if (!StringUtils.isNotEmpty(owerComponentKey)) {
            return;
        }
        CheckoutLog.info(TAG, "invoke owerComponentKey=" + owerComponentKey);
        ExchangeEvent redPacketSelectEvent = new ExchangeEvent(owerComponentKey);
        redPacketSelectEvent.setActionType(ExchangeEvent.ACTION_BACK);
        // The close flag makes TakeoutBizHandler dismiss the popup after the writeback.
        redPacketSelectEvent.setNeedClose(true);
        EventBusManager.getInstance().post(redPacketSelectEvent);
    }
}
