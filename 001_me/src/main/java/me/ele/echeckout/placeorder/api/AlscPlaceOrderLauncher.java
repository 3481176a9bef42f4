/*
 * Opens the place-order page through the shared launcher and finds its presenter again: start
 * passes the request along with the place-order API config, and getPresenter narrows the host
 * found for a URI request to PlaceOrderApi.
 */
package me.ele.echeckout.placeorder.api;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.network.PlaceOrderConstants;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronLauncher;
import me.ele.router.UriRequest;

public class AlscPlaceOrderLauncher {

    public static void start(@NonNull Class<? extends AlscPlaceOrderActivity> clz, @NonNull PlaceOrderBuildRequest request) {
        AlscUltronLauncher.launch(clz, request, PlaceOrderConstants.API_CONFIG);
    }

    public static PlaceOrderApi getPresenter(@NonNull UriRequest uriRequest){
        UltronPageHost ultronPageHost = AlscUltronLauncher.getPresenter(uriRequest);
        if(ultronPageHost instanceof PlaceOrderApi){
            return (PlaceOrderApi)ultronPageHost;
        }
        // Reached when no host is found, since instanceof is false for null, or when the host is
        // not a PlaceOrderApi, so callers must check for null.
        return null;
    }
}
