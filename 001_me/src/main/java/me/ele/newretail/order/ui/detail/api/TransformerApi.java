/*
 * Requests the transformer page for an order detail through the gateway, either by building a GET
 * request directly or by handing a factory-built request to a preload processor. Both paths take
 * location from the shared address service and deliver a PageResponse to the caller's callback.
 */
package me.ele.newretail.order.ui.detail.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.model.PageResponse;
import me.ele.havana.AccountManager;
import me.ele.newretail.order.ui.detail.request.PizzaRequestProcessor;
import me.ele.newretail.order.ui.detail.request.TransformerPageRequestFactory;
import me.ele.service.account.AccountComponent;
import me.ele.service.address.AddressService;

public class TransformerApi {

    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);
    protected AccountComponent accountService = BaseApplication.getInstance(AccountComponent.class);

    /**
     * Order-specific values are gathered in queryParams, serialized by fastjson into one JSON
     * string and placed beside the location and business fields in commonQueryParams, which travel
     * as request headers of a GET.
     */
    public void queryTransformerPage(long orderId, boolean requestBubble, final EmptyCallback<PageResponse> emptyCallback) {
        Map<String, Object> commonQueryParams = new HashMap<>();
        // The city id is decoded as a geohash; index 0 is sent as latitude and index 1 as
        // longitude.
        double[] position = LocationUtils2.decodeGeoHash(locationService.getCityId());
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("orderId", orderId);
        queryParams.put("buyerId", AccountManager.getInstance().getUserId());
        queryParams.put("bizChannel", "android.default.default");
        queryParams.put("channel", "orderDetails");
        queryParams.put("requestBubble", requestBubble);
        commonQueryParams.put("latitude", position[0]);
        commonQueryParams.put("longitude", position[1]);
        commonQueryParams.put("cityId", locationService.getAreaName());
        commonQueryParams.put("bizId", "retail_order_detail");
        commonQueryParams.put("queryParams", JSON.toJSONString(queryParams));
        commonQueryParams.put("bizType", "transformer_page_type");
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage")
                .addHeaders(commonQueryParams)
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build4();
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, emptyCallback);
    }

    /**
     * Builds the request through TransformerPageRequestFactory from the same city id and area
     * name, then passes it with preloadId and the expected response class to
     * PizzaRequestProcessor, which answers through bizCallback.
     */
    public void requestTransformerPage(long orderId, boolean requestBubble, String preloadId, final BizCallback<PageResponse> bizCallback) {
        GatewayRequest request = TransformerPageRequestFactory.consumeRequest(orderId, locationService.getCityId(), locationService.getAreaName(), requestBubble);
        PizzaRequestProcessor.getInstance().fetchPreloaded(preloadId, request, PageResponse.class, bizCallback);
    }

}
