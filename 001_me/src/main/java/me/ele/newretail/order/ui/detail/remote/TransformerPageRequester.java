/*
 * Requests the retail order-detail page layout as a PageResponse, either directly or through
 * PizzaRequestProcessor. queryTransformerPage builds the GET parameters itself: it takes
 * coordinates from the geohash city code and cityId from the AddressService, and nests the
 * order-specific fields as a JSON string. queryTransformerPageAsync leaves request building to
 * TransformerPageRequest with the same city code, cityId source and bubble flag, then passes
 * pizzaUUid with that request to fetchPreloaded.
 */
package me.ele.newretail.order.ui.detail.remote;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.transform.PageResponse;
import me.ele.havana.HavanaLoginManager;
import me.ele.newretail.order.ui.detail.c.PizzaRequestProcessor;
import me.ele.newretail.order.ui.detail.c.TransformerPageRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class TransformerPageRequester {

    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    public void queryTransformerPage(long orderId, boolean requestBubble, SilentCallback<PageResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Indexes 0 and 1 of the decoded array are read as latitude and longitude, so an array
        // shorter than two throws before any request is made.
        double[] location = GeoHashUtil.decode(locationService.getCityCode());
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("orderId", orderId);
        queryParams.put("buyerId", HavanaLoginManager.getInstance().getUserId());
        queryParams.put("bizChannel", "android.default.default");
        queryParams.put("channel", "orderDetails");
        queryParams.put("requestBubble", requestBubble);
        params.put("latitude", location[0]);
        params.put("longitude", location[1]);
        // cityId is sent as the raw string from getPhone(), unlike the int that RecommendRequester
        // parses from it.
        params.put("cityId", locationService.getPhone());
        params.put("bizId", "retail_order_detail");
        // The order fields travel as one JSON-encoded parameter, for example
        // {"orderId":42,"requestBubble":true,...}, and not as separate query keys.
        params.put("queryParams", JSON.toJSONString(queryParams));
        params.put("bizType","transformer_page_type");

        // The fastjson converter binds the response body to PageResponse, and NetService passes
        // the result to the SilentCallback.
        NetworkRequest2 request = new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage").addParams2(params)
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod2(HttpMethod2.GET).build2();

        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }

    public void queryTransformerPageAsync(long orderId, boolean requestBubble, String pizzaUUid, BizCallback<PageResponse> callback) {
        NetworkRequest2 request = TransformerPageRequest.takeTransformerRequest(orderId, locationService.getCityCode(), locationService.getPhone(), requestBubble);
        PizzaRequestProcessor.getInstance().fetchPreloaded(pizzaUUid, request, PageResponse.class, callback);
    }

}
