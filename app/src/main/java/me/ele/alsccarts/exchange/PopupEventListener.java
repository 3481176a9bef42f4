/*
 * Connects the exchange popup's events to ExchangeController and accepts only "popupClose" and
 * "alscCartsShopExchang_done". Close just dismisses the dialog; done first lets the controller act
 * on the event args, then dismisses.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.CartMonitor;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class PopupEventListener extends EventHandler {
    private ExchangeController controller;

    public PopupEventListener(ExchangeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return "popupClose".equals(eventName) || "alscCartsShopExchang_done".equals(eventName);
    }

    @Override
    public void invoke(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject args) {
        try {
            if ("popupClose".equals(eventName)) {
                controller.dismissDialog();

            } else if ("alscCartsShopExchang_done".equals(eventName)) {
                // Runs before dismissDialog; if it throws, the dialog stays open and the catch
                // shows the fixed error toast.
                controller.handleExchangeResult(args);
                controller.dismissDialog();

            }
        } catch (Exception e) {
            // Catches any failure in either branch, so errors in the controller never propagate to
            // the event dispatcher.
            CartMonitor.logException(e);
            controller.showNetworkError();
        }

    }
}
