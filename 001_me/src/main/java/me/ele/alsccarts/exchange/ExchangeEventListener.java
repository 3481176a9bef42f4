/*
 * Routes two popup events to the shared ExchangeManager: a close event only dismisses the dialog,
 * while a done event first hands the event model to the manager and then dismisses. Any exception
 * from these calls is logged and replaced by a system-error toast.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.CartMonitor;
import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

public class ExchangeEventListener extends ComponentEventHandler {

    private ExchangeManager manager;

    public ExchangeEventListener(ExchangeManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean availableForEvent(String name) {
        // Only these two names are accepted, so invoke never sees other events.
        return "popupClose".equals(name) || "alscCartsShopExchang_done".equals(name);
    }

    @Override
    public void invoke(EventCenter.EventHost eventHost, View hostView, String eventName, BaseModel2 item, JSONObject model) {
        try {
            if ("popupClose".equals(eventName)) {
                manager.dismissDialog();
            } else if ("alscCartsShopExchang_done".equals(eventName)) {
                manager.handleExchangeResult(model);
                // Dismissal comes after result handling, so if handling throws, the dialog stays
                // open and the error toast appears instead.
                manager.dismissDialog();
            }
        } catch (Exception e) {
            CartMonitor.logException(e);
            manager.showSystemErrorToast();
        }

    }
}
