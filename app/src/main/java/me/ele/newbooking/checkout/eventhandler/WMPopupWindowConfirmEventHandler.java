/*
 * Confirms the current checkout popup. Unless fields explicitly set needRequest to false, it sends
 * an adjust request for the popup's component. Once rendering succeeds, it submits the order if
 * the popup's extra fields carry autoCreate=true. Popups are cleared right after the request is
 * started, without waiting for the callback.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newbooking.checkout.biz.WMCheckoutPresenter;
import me.ele.wm.utils.WmLogger;

/**
 * @desc 确认PopupWindow
 */
public class WMPopupWindowConfirmEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "popupWindowConfirm";

    private static final String TAG = WMPopupWindowConfirmEventHandler.class.getSimpleName();

    public WMPopupWindowConfirmEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        WmLogger.log(TAG, "onEvent");
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }

        // A null fields object or a missing needRequest key both mean "send the request". Only
        // needRequest=false skips it.
        if (fields == null || !fields.containsKey("needRequest") || fields.getBooleanValue("needRequest")) {
            //拿到当前popup对应的component
            String componentName = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            //弹窗的额外信息，autoCreate为true时自动下单
            JSONObject extraInfo = getAlscUltronPresenter().getPopupPresenter().getPopupFields();
            //请求adjust接口
            getAlscUltronPresenter().getWritebacker().adjust(componentName, new CheckoutCallback() {
                @Override
                public void onRendererSuccess() {
                    // Only the success callback is overridden, so no order is placed unless
                    // rendering succeeds.
                    if (null != extraInfo && extraInfo.getBooleanValue("autoCreate")) {
                        WMCheckoutPresenter.manualMakeOrder(view.getContext());
                    }
                }
            });
        }
        // Also runs when needRequest is false, which closes the popup without an adjust request.
        getAlscUltronPresenter().getPopupPresenter().clearPopups();
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
