/*
 * Sends a bidding click for a restaurant menu when the node action fires. The map argument's
 * restaurantId and bidding go, with the user id and, when known, the location, as a form POST to
 * the gateway's menu click path. Every callback is empty, so the result and any error are dropped.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.form.FormRequestBody;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.nodeaction.MistActionHandler;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class ReportDiddingData implements MistActionHandler {

    /**
     * Looked up once in the constructor; a missing service or location only drops the coordinates
     * from the form.
     */
    protected AddressService locationService;
    protected AccountFacade accountService;

    public ReportDiddingData() {
        locationService = BaseApplication.getInstance(AddressService.class);
        accountService = BaseApplication.getInstance(AccountFacade.class);
        LeakWatcher.watchObject(this);
    }

    @Override
    public String name() {
        return "nrReportDiddingData";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String eventName, Object arg) {
        if (arg != null && nodeEvent.view != null && arg instanceof Map) {

            Map<String, String> param = (Map<String, String>) arg;
            String restaurantId = param.get("restaurantId");
            String bidding = param.get("bidding");
            // Both keys are required, and a missing or empty value ends the action before any
            // request is built.
            if (StringUtils2.isEmpty(restaurantId) || StringUtils2.isEmpty(bidding)) {
                return;
            }
            FormRequestBody.Builder builder = new FormRequestBody.Builder();
            builder.add("user_id", accountService.getUserId());
            // Location index 0 is sent as latitude and index 1 as longitude; a null array or one
            // with fewer than two entries skips both fields.
            if (locationService != null && locationService.getLocation() != null && locationService.getLocation().length > 1) {
                builder.add("latitude", String.valueOf(locationService.getLocation()[0]));
                builder.add("longitude", String.valueOf(locationService.getLocation()[1]));
            }
            builder.add("bidding", bidding);

            // The path keeps its {restaurant_id} placeholder; the id is passed through addQuery2
            // under that same name and is used again for the X-Shard header below.
            GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/shopping/restaurant/{restaurant_id}/menu/click")
                    .setApiPath("/shopping/restaurant/{restaurant_id}/menu/click")
                    .addQuery2("restaurant_id", restaurantId)
                    .setMethod2(HttpMethod2.POST)
                    .setBody2(builder.build())
                    .build4();

            request.addHeader("X-Shard", ShardHeader.newBuilder().setRestaurantId(restaurantId).build());

            // Void is the expected result type; the success path casts the result to it and then
            // does nothing.
            NetService.getInstance().requestAsyncByClass(request, Void.class, new BizCallback() {
                @Override
                public void onSuccess(Call2 call, int code, Object result) {
                    handleSuccess(call, code, (Void) result);
                }

                public void handleSuccess(Call2 call, int code, Void result) {

                }

                @Override
                public void onFailure(GatewayException e) {
                }

                @Override
                public void onFinish(Call2 call) {
                }
            });
        }
    }
}
