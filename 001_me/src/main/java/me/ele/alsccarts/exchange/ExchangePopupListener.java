/*
 * Routes two popup events to an ExchangeController. Closing only dismisses the dialog, while the
 * done event first hands its params to the controller and then dismisses. Any exception is logged
 * through CartMonitor and reported as a system error.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.CartMonitor;
import me.ele.component.magex2.event.NoopEventHandler;
import me.ele.component.magex2.event.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class ExchangePopupListener extends NoopEventHandler {
    private ExchangeController controller;

    public ExchangePopupListener(ExchangeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean availableForEvent(String event) {
        return ("popupClose".equals(event) || "alscCartsShopExchang_done".equals(event));
    }

    @Override
    public void invoke(EventHost eventHost, View view, String type, BaseModel2 model, JSONObject params) {
        try {
            if ("popupClose".equals(type)) {
                controller.dismissDialog();
            } else if ("alscCartsShopExchang_done".equals(type)) {
                // Dismissal comes after this call, so if onExchangeAction throws, the dialog stays
                // open and the catch shows the error instead.
                controller.onExchangeAction(params);
                controller.dismissDialog();
            }
        } catch (Exception e) {
            CartMonitor.logException(e);
            controller.showSystemError();
        }
    }
}
