/*
 * Reports a bidding click on a restaurant menu when a UI node event fires. The handler reads a
 * restaurant id and a bidding value from a Map parameter. It builds a form with the user id, the
 * coordinates when they are available, and the bidding value. It then sends the form as an
 * asynchronous POST request routed by the restaurant id.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.network.body.FormBody2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.action.ActionHandler;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class ReportBiddingAction implements ActionHandler {
    /**
     * Both services are looked up once, when the handler is created, and are reused for every
     * invoke call.
     */
    protected AddressService shopService = BaseApplication.getInstance(AddressService.class);
    protected AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);

    public ReportBiddingAction() {
        LifecycleUtils.watch(this);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String data, Object param) {
        // Nothing is sent unless the parameter is a Map and the event's node has a view.
        if (param == null || nodeEvent.view == null || !(param instanceof Map)) {
            return;
        }
        Map params = (Map) param;
        // Both values are cast to String, so a value of another type in the Map throws
        // ClassCastException before any request is built.
        String restaurant_id = (String) params.get("restaurantId");
        String bidding = (String) params.get("bidding");

        // A missing or empty id or bidding value ends the call without a request.
        if (StringUtils2.isEmpty(restaurant_id) || StringUtils2.isEmpty(bidding)) {
            return;
        }
        FormBody2.FormBodyBuilder formBuilder = new FormBody2.FormBodyBuilder();
        formBuilder.add("user_id", accountService.getUserId());
        // Coordinates are added only when the address service returns an array with at least two
        // entries: index 0 is sent as latitude and index 1 as longitude.
        if (shopService != null && shopService.getLatLng() != null && shopService.getLatLng().length > 1) {
            formBuilder.add("latitude", String.valueOf(shopService.getLatLng()[0]));
            formBuilder.add("longitude", String.valueOf(shopService.getLatLng()[1]));
        }
        formBuilder.add("bidding", bidding);
        // The restaurant id goes into a restaurant_id header on a path that holds the
        // {restaurant_id} placeholder.
        NetworkRequest2 request = new NetworkRequest2.Builder("/shopping/restaurant/{restaurant_id}/menu/click")
                .setApi2("/shopping/restaurant/{restaurant_id}/menu/click").addHeader("restaurant_id", restaurant_id)
                .setMethod2(HttpMethod2.POST)
                .setBody2(formBuilder.build()).build2();
        // The X-Shard header is built from the same restaurant id.
        request.addHeader("X-Shard", ShardHeaders.newBuilder().setRestaurantId(restaurant_id).build());
        // The response is typed as Void, so no body is parsed for the success callback.
        NetService.getInstance().requestAsyncByClass(request, Void.class, new BizCallback() {
            @Override
            public void onSuccess(Call2 response, int statusCode, Object entity) {
                handleSuccess(response, statusCode, (Void) entity);
            }

            public void handleSuccess(Call2 response, int statusCode, Void entity) {

            }

            @Override
            public void onFailure(BusinessException exception) {

            }

            @Override
            public void onFinish(Call2 response) {

            }
        });
    }

    @Override
    public String name() {
        return "nrReportDiddingData";
    }
}
