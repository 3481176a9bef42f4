/*
 * Fetches the order-page entrance switches from the gateway and delivers a SwitchConfig to the
 * caller's callback. addressService must be injected before load is called, because the
 * constructor does not set it.
 */
package me.ele.order.utils;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.StringUtils2;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.model.SwitchConfig;
import me.ele.service.address.AddressManager;
import me.ele.service.address.AddressManager.AddressObserver;
import me.ele.service.poi.AddressHint;

public class OrderEntranceLoader {

    private static final String DEFAULT_CITY_ID = "0";

    @Inject
    protected AddressManager addressService;

    public OrderEntranceLoader() {
        ObjectWatcherUtils.watchObject(this);
    }

    public void load(final ErrorToastCallback<SwitchConfig> callback) {
        // In these address states the request waits for an address change and is sent from the
        // observer, so it runs once per change rather than at once.
        if (isAddressRequired()) {
            addressService.registerAddressObserver(this, new AddressObserver() {
                @Override
                public void onAddressChange(AddressHint addressHint) {
                    requestEntrance(callback);
                }
            });
        } else {
            requestEntrance(callback);
        }
    }

    private boolean isAddressRequired() {
        // Source type 0 or a user-chosen address means the current address may still change.
        return addressService.getSourceType() == 0 || addressService.isUserAddress();
    }

    private void requestEntrance(ErrorToastCallback<SwitchConfig> callback) {
        // The value from getPhone is sent as city_id, with "0" used when it is empty.
        String cityId = addressService.getPhone();
        if (StringUtils2.isEmpty(cityId)) {
            cityId = DEFAULT_CITY_ID;
        }

        GatewayRequest request = new GatewayRequest.Builder("/bos/v2/order_page_entrance")
                .addQueryParam("city_id", cityId)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, SwitchConfig.class, callback);
        // Called after the request is queued, passing this loader, the same key used when
        // registering the observer.
        addressService.clearAddress(this);
    }
}
