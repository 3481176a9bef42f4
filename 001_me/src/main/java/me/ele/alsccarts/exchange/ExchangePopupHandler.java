/*
 * Starts an exchange build request when the shop-exchange popup event fires, passing the event
 * model's requestParams object to the ExchangeManager.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

public class ExchangePopupHandler extends ComponentEventHandler {


    public static final String EVENT_NAME = "alscCart_PopUp_shopExchange";


    public ExchangeManager exchangeManager;

    public ExchangePopupHandler(ExchangeManager exchangeManager) {
        this.exchangeManager = exchangeManager;
    }

    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventCenter.EventHost eventHost, View hostView, String eventName, BaseModel2 item, JSONObject model) {
        // A missing host, host context, model, item or idmComponent makes the event a silent
        // no-op, with no request sent.
        if (eventHost == null || eventHost.getHostContext() == null || model == null || item == null || item.idmComponent == null) {
            return;
        }
        // Only requestParams is forwarded; the item is used just for the check above.
        exchangeManager.requestExchangeBuild(model.getJSONObject("requestParams"));
    }
}
