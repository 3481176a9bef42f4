/*
 * Prepares a GET request to the transformer page endpoint for the order detail screen, with the
 * response parsed into PageResponse, so that it can be built ahead of time and picked up later.
 * createTransformerRequest builds the request and stores it in a shared static field.
 * takeTransformerRequest returns that stored request and empties the field, or builds one on the
 * spot when nothing was prepared. A create followed by a take therefore hands over the same
 * instance exactly once.
 */
package me.ele.newretail.order.ui.detail.c;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.transform.PageResponse;
import me.ele.havana.HavanaLoginManager;

public class TransformerPageRequest {
    private static transient IpChange $ipChange;
    private static NetworkRequest2 cachedRequest;

    // Hands out the prepared request once and clears the cache.
    public static NetworkRequest2 takeTransformerRequest(long orderId, String geoHash, String cityId, boolean requestBubble) {
        if (AndroidInstantRuntime.support($ipChange, "9396")) {
            return (NetworkRequest2) $ipChange.ipc$dispatch("9396", new Object[]{Long.valueOf(orderId), geoHash, cityId, Boolean.valueOf(requestBubble)});
        }
        if (cachedRequest == null) {
            // The arguments here are used only when nothing was prepared; a prepared request keeps
            // the order, location and flag it was created with.
            cachedRequest = createTransformerRequest(orderId, geoHash, cityId, requestBubble);
        }
        NetworkRequest2 request = cachedRequest;
        // Clearing the field makes each prepared request single-use, so the next take builds a new
        // one unless create runs again first.
        cachedRequest = null;
        return request;
    }

    public static NetworkRequest2 createTransformerRequest(long orderId, String geoHash, String cityId, boolean requestBubble) {
        if (AndroidInstantRuntime.support($ipChange, "9385")) {
            return (NetworkRequest2) $ipChange.ipc$dispatch("9385", new Object[]{Long.valueOf(orderId), geoHash, cityId, Boolean.valueOf(requestBubble)});
        }
        Map<String, Object> oriParams = new HashMap();
        // The decoded pair is read below as latitude at index 0 and longitude at index 1.
        double[] loc = GeoHashUtil.decode(geoHash);
        Map<String, Object> queryParams = new HashMap();
        queryParams.put("orderId", Long.valueOf(orderId));
        queryParams.put("buyerId", HavanaLoginManager.getInstance().getUserId());
        queryParams.put("bizChannel", "android.default.default");
        queryParams.put("channel", "orderDetails");
        queryParams.put("requestBubble", Boolean.valueOf(requestBubble));
        oriParams.put("latitude", Double.valueOf(loc[0]));
        oriParams.put("longitude", Double.valueOf(loc[1]));
        oriParams.put("cityId", cityId);
        oriParams.put("bizId", "retail_order_detail");
        // The order-specific fields are not sent as separate parameters but are serialized into
        // one JSON string under queryParams.
        oriParams.put("queryParams", JSON.toJSONString(queryParams));
        oriParams.put("bizType", "transformer_page_type");
        cachedRequest = new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage").addParams2(oriParams).setConverter2(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod2(HttpMethod2.GET).build2();
        return cachedRequest;
    }
}
