/*
 * Handles the checkout page's updateGlobalAddress event by reading an address object from the
 * event payload, building a DeliverAddress from it with its id, geohash and district fields
 * remapped, and handing it to the app-wide address service to be saved. The base handler learns
 * which event to route here through getEventName.
 */
package me.ele.booking.ui.wmaddress;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

public class WMChangeGlobalAddressEventHandler extends AlscTradeEventHandler {
    private static transient IpChange $ipChange;
    private static final String EVEN_NAME = "updateGlobalAddress";
    /**
     * Looked up once per handler instance from the application's service registry.
     */
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);

    public WMChangeGlobalAddressEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override // me.ele.echeckout.ultronage.base.TradeEventHandler
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String str, BaseModel2 baseModel2, JSONObject jSONObject) {
        // When a replacement is registered for this method under id 31169, the call is forwarded
        // to it with all arguments and the body below is skipped.
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31169")) {
            incrementalChange.ipc$dispatch("31169", new Object[]{this, eventHost, view, str, baseModel2, jSONObject});
            return;
        }
        // Stays null if the payload lacks an address object, or if reading it throws before
        // parseObject returns. That null is still passed to saveDeliverAddress.
        DeliverAddress deliverAddress = null;
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("address");
            if (jSONObject2 != null) {
                deliverAddress = JSONObject.parseObject(jSONObject2.toJSONString(), DeliverAddress.class);
                // The payload's addressId maps to id, and uicAddressId maps to addressId.
                // fastjson's getLongValue yields 0 when a key is missing.
                deliverAddress.setId(jSONObject2.getLongValue("addressId"));
                deliverAddress.setAddressId(jSONObject2.getLongValue("uicAddressId"));
                deliverAddress.setGeoHash(jSONObject2.getString("geoHashStr"));
                deliverAddress.setDistrictId(jSONObject2.getString("districtId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The true flag is passed for every event, whatever the payload held.
        this.addressService.saveDeliverAddress(deliverAddress, true);
    }

    @Override // me.ele.echeckout.ultronage.base.TradeEventHandler
    protected String getEventName() {
        // As in onEvent, a replacement registered under id 31165 supplies the name instead of
        // EVEN_NAME.
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31165") ? (String) incrementalChange.ipc$dispatch("31165", new Object[]{this}) : EVEN_NAME;
    }
}
