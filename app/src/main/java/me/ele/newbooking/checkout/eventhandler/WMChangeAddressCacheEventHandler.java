/*
 * Handles the checkout "changeAddressCache" event. It clears the SmartCache2 group
 * "clickAddressPop" and reports the event through CheckoutEventUtils. It then records the chosen
 * address in the shared OrderCache singleton, so later checkout steps read the new address id with
 * the user-address type.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.service.address.AddressType;
import me.ele.wm.utils.WmLogger;

public class WMChangeAddressCacheEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "changeAddressCache";

    private String TAG = "WMChangeAddressCacheEventHandler";

    /**
     * Shared singleton, so the values written here are seen by every other reader of OrderCache.
     */
    protected OrderCache orderCache = OrderCache.getInstance();

    public WMChangeAddressCacheEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        WmLogger.log(TAG, "onEvent");
        SmartCache2.clearAll("clickAddressPop");
        CheckoutEventUtils.trackEvent(eventName, fields);
        // getLongValue yields 0 when "addressId" is absent, so a missing id is stored as 0 rather
        // than skipped. fields is read without a null check, so it must be present.
        long addressId = fields.getLongValue("addressId");
        orderCache.setNewAddressId(addressId);
        orderCache.setAddressType(AddressType.USER_ADDRESS.value);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
