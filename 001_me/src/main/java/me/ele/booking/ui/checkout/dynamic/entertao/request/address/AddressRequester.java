/*
 * Fetches the checkout delivery address list with a GET gateway request that carries user and cart
 * ids plus any extra params. The reply is decoded into a List of DeliverAddress for the callback.
 * The last request is kept in a field, so a new lookup cancels the one still held.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request.address;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.base.net.RequestManager;
import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;

public class AddressRequester {

    private GatewayRequest deliverAddressNetRequest;

    public void getAddress(String startPoint, String userId, String cartId, Map<String,String> params, NetworkCallback<List<DeliverAddress>> callback) {

        // Cancelling first means that after quick repeated calls, only the newest request is left
        // to report to a callback.
        if (deliverAddressNetRequest != null) {
            RequestManager.getInstance().cancel(deliverAddressNetRequest);
        }

        final String apiName = "/cat/v1/checkout/address";
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder(apiName)
                .addParam("user_id", userId)
                .addParam("cart_id", cartId)
                .method(HttpMethod2.GET);

        //添加 其他参数
        if (params != null) {
            // Entries with a null or empty key are skipped. Values are passed on as they are,
            // including null.
            for (String key : params.keySet()) {
                if (StringUtils2.isNotEmpty(key)) {
                    builder.addExtraParam(key, params.get(key));
                }
            }
        }
        deliverAddressNetRequest = builder.build();

        // The anonymous TypeToken subclass keeps the generic type List<DeliverAddress> that
        // erasure would drop, so the reply can be built as a typed list.
        Type type = new TypeToken<List<DeliverAddress>>() {
            }.getType();
        RequestManager.getInstance().send(deliverAddressNetRequest, type, callback);
    }

}
