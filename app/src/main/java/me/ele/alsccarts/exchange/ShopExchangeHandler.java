/*
 * Passes the shop-exchange popup event to an ExchangeController, handing over the event's request
 * parameters.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.NoopEventHandler;
import me.ele.component.magex2.event.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class ShopExchangeHandler extends NoopEventHandler {

    public static final String SHOP_EXCHANGE_EVENT = "alscCart_PopUp_shopExchange";
    public ExchangeController controller;

    public ShopExchangeHandler(ExchangeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean availableForEvent(String eventType) {
        // Calling equals on the constant also handles a null eventType, which is simply not
        // matched.
        return SHOP_EXCHANGE_EVENT.equals(eventType);
    }

    @Override
    public void invoke(EventHost eventHost, View view, String type, BaseModel2 model, JSONObject params) {
        // Events missing a host context, params, model or component are dropped without calling
        // the controller.
        if (eventHost == null || eventHost.getContext() == null || params == null || model == null || model.idmComponent == null) {
            return;
        }
        // If params has no "requestParams" entry, getJSONObject returns null and the controller
        // receives null.
        controller.requestBuild(params.getJSONObject("requestParams"));
    }
}
