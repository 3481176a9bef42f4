/*
 * Starts the exchange flow when the "alscCart_PopUp_shopExchange" event fires, passing the event's
 * "requestParams" object to ExchangeController.requestBuild, which requests the build and then
 * shows the popup.
 */
package me.ele.alsccarts.exchange;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class ShopExchangeEventHandler extends EventHandler {

    public static final String EVENT_NAME = "alscCart_PopUp_shopExchange";
    public ExchangeController  exchangeController;

    public ShopExchangeEventHandler(ExchangeController exchangeController) {
        this.exchangeController = exchangeController;
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject args) {
        // The event is dropped silently unless the host, its context, args, model and
        // model.idmComponent are all present; requestParams itself is not checked, and
        // requestBuild adds eleUid to it.
        if (null != eventHost && null != eventHost.getContext() && null != args && null != model && null != model.idmComponent) {
            exchangeController.requestBuild(args.getJSONObject("requestParams"));
        }
    }

}
