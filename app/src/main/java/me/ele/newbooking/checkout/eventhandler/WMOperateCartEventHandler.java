/*
 * Handles "operateCart" events from the checkout page. The event is always tracked first. For the
 * action "switchBusinessType" with a live host context, it passes the restaurant id and the
 * business type from params to the local cart service. It then removes that restaurant's food from
 * the cart.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.service.cart.CartService;

public class WMOperateCartEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "operateCart";

    /**
     * Looked up once per handler instance from the application's service registry.
     */
    protected CartService localCartService = BaseApplication.getInstance(CartService.class);
    protected OrderCache orderCache = OrderCache.getInstance();

    public WMOperateCartEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        CheckoutEventUtils.trackEvent(eventName, fields);
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }
        JSONObject params = fields.getJSONObject("params");
        // A missing params object yields business type 0.
        int currentBusinessType = params == null ? 0 : params.getIntValue("businessType");
        String tap = fields.getString("action");
        String restaurantId = fields.getString("restaurantId");
        // Any other action, including a null one, leaves the cart untouched. fields is read
        // without a null check, so it must be present.
        if ("switchBusinessType".equals(tap)) {
            localCartService.setItemQuantity(restaurantId, currentBusinessType);
            localCartService.removeFood(restaurantId);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
