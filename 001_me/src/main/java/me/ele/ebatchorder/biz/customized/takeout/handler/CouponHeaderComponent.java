/*
 * Handles the "popupClose" event by closing whatever popup the shared TakeoutPopupHelper shows. It
 * posts no ExchangeEvent, so unlike the close-red-packet handler it writes nothing back to the
 * component.
 */
package me.ele.ebatchorder.biz.customized.takeout.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventDispatcher;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 红包弹窗关闭事件
 */
public class CouponHeaderComponent extends BaseEventHandler {

    public static final String EVENT_NAME = "popupClose";

    private static final String TAG = "PopupCloseEventHandler";

    @NonNull
    TakeoutPopupHelper popupController;

    public CouponHeaderComponent(@NonNull TakeoutPopupHelper popupController) {
        this.popupController = popupController;
    }

    @Override
    public boolean availableForEvent(String sceneName) {
        // Matches only the exact event name.
        return EVENT_NAME.equals(sceneName);
    }

    @Override
    public void invoke(EventDispatcher.EventSource eventType, View trigger, String scope, ComponentModel model, JSONObject params) {
        CheckoutLog.debug(TAG, "invoke data=" + JsonUtils.toJsonOrDefault((Object) params, ""));
        // The parameters are only logged; closing needs none of them.
        popupController.dismissPopup();
    }
}
