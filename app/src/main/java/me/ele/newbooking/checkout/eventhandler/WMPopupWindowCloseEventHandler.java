/*
 * Handles closing a checkout popup. It tracks the event and checks that the host has a context. If
 * the open popup is the foods popup it rolls that component back, then it clears all popups.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class WMPopupWindowCloseEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "popupWindowClose";

    private String TAG = "WMPopupWindowCloseEventHandler";

    public WMPopupWindowCloseEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        WmLogger.log(TAG, "onEvent");
        CheckoutEventUtils.trackEvent(eventName, fields);
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }
        // 关闭商品弹窗时回滚商品组件的改动
        if ("elemeCheckoutFoods_elemeCheckoutFoods".equalsIgnoreCase(getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId())) {
            getAlscUltronPresenter().getDMContext().getComponentByName("elemeCheckoutFoods_elemeCheckoutFoods").rollBack();
        }
        // Runs for every popup, whether or not a rollback happened. It is skipped only when the
        // host or its context is null.
        getAlscUltronPresenter().getPopupPresenter().clearPopups();
    }


    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
