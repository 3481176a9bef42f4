/*
 * Builds the gateway GET request for the transformer page of a retail order detail, carrying
 * location, city and order parameters, and holds one built request in a static slot for single
 * use. buildRequest always stores its result in that slot, so calling it early primes a request
 * that the next consumeRequest hands out. consumeRequest builds a request only when the slot is
 * empty, and it clears the slot before returning, so each primed request is returned at most once.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.model.PageResponse;
import me.ele.havana.HavanaManager;

public class TransformerPageRequestFactory {

    private static GatewayRequest cachedRequest;

    public static GatewayRequest consumeRequest(long orderId, String geoHash, String cityId, boolean requestBubble) {
        if (cachedRequest == null) {
            cachedRequest = buildRequest(orderId, geoHash, cityId, requestBubble);
        }

        GatewayRequest request = cachedRequest;
        // Clearing the slot makes the next call build a new request from its own arguments instead
        // of reusing this one.
        cachedRequest = null;

        return request;
    }

    public static GatewayRequest buildRequest(long orderId, String geoHash, String cityId, boolean requestBubble) {
        Map<String, Object> bizParam = new HashMap();
        double[] loc = LocationUtils2.decodeGeoHash(geoHash);
        Map<String, Object> extendValues = new HashMap();
        extendValues.put("orderId", orderId);
        extendValues.put("buyerId", HavanaManager.getInstance().getUserId());
        extendValues.put("bizChannel", "android.default.default");
        extendValues.put("channel", "orderDetails");
        extendValues.put("requestBubble", requestBubble);
        // Index 0 of the decoded geohash is sent as latitude and index 1 as longitude.
        bizParam.put("latitude", loc[0]);
        bizParam.put("longitude", loc[1]);
        bizParam.put("cityId", cityId);
        bizParam.put("bizId", "retail_order_detail");
        // The order-specific values travel as one JSON string under queryParams rather than as
        // separate parameters.
        bizParam.put("queryParams", JSON.toJSONString(extendValues));
        bizParam.put("bizType", "transformer_page_type");
        cachedRequest = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage")
                .params(bizParam)
                .converter(new FastJsonResponseBodyConverter(PageResponse.class))
                .method(HttpMethod2.GET)
                .build();
        return cachedRequest;
    }

}
