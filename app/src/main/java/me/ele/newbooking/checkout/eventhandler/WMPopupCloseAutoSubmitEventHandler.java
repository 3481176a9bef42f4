/*
 * Closes the current checkout popup. When the popup's extra fields carry autoCreate=true, it first
 * starts order submission through WMCheckoutPresenter. The popup fields are read before
 * clearPopups is called.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newbooking.checkout.biz.WMCheckoutPresenter;

/**
 * 弹窗点击关闭按钮时，若要求自动下单则触发下单
 */
public class WMPopupCloseAutoSubmitEventHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "popupCloseAutoSubmit";

    public WMPopupCloseAutoSubmitEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        JSONObject extraInfo = getAlscUltronPresenter().getPopupPresenter().getPopupFields();
        // getBooleanValue returns false for a missing key, so only an explicit true submits the
        // order.
        if (extraInfo != null && extraInfo.getBooleanValue("autoCreate")) {
            WMCheckoutPresenter.manualMakeOrder(view.getContext());
        }
        // Runs whether or not an order was started.
        getAlscUltronPresenter().getPopupPresenter().clearPopups();
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
