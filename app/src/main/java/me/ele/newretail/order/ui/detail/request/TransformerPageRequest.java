/*
 * Assembles a GET gateway request for the transformer page of the order detail screen and hands
 * each instance out once. buildRequest turns the geohash into coordinates, nests the order and
 * user fields as a JSON string, and stores the built request in the shared cache. takeRequest
 * returns the cached request if there is one and otherwise builds a new one. It always clears the
 * cache, so each instance goes to one caller.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.havana.HavanaManager;

public class TransformerPageRequest {
    private static transient IpChange $ipChange;

    // This request should be used once.
    private static GatewayRequest cachedRequest;

    static {
        ReportUtil.addClassCallTime(-1634904652);
    }

    public static GatewayRequest takeRequest(long orderId, String location, String cityId, boolean show) {
        IpChange ipChange = $ipChange;
        // When the runtime offers a replacement for this method, the call is forwarded there with
        // boxed arguments and that result is returned.
        if (AndroidInstantRuntime.support(ipChange, "15876")) {
            return (GatewayRequest) ipChange.ipc$dispatch("15876", new Object[]{Long.valueOf(orderId), location, cityId, Boolean.valueOf(show)});
        }
        // The arguments matter only when nothing was built beforehand; a request already built by
        // buildRequest is returned unchanged, with its own parameters.
        if (cachedRequest == null) {
            cachedRequest = buildRequest(orderId, location, cityId, show);
        }

        GatewayRequest request = cachedRequest;
        cachedRequest = null;
        return request;
    }

    public static GatewayRequest buildRequest(long orderId, String location, String cityId, boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15873")) {
            return (GatewayRequest) ipChange.ipc$dispatch("15873", new Object[]{Long.valueOf(orderId), location, cityId, Boolean.valueOf(show)});
        }
        Map<String, Object> params = new HashMap<>();
        // Index 0 is read as latitude and index 1 as longitude below.
        double[] latLng = LocationUtils2.decodeGeoHash(location);
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("orderId", orderId);
        queryParams.put("buyerId", HavanaManager.getInstance().getUserId());
        queryParams.put("bizChannel", "android.default.default");
        queryParams.put("channel", "orderDetails");
        queryParams.put("requestBubble", show);
        params.put("latitude", latLng[0]);
        params.put("longitude", latLng[1]);
        params.put("cityId", cityId);
        params.put("bizId", "retail_order_detail");
        // The nested map is sent as one JSON text in the queryParams value rather than as separate
        // query keys.
        params.put("queryParams", JSON.toJSONString(queryParams));
        params.put("bizType", "transformer_page_type");

        cachedRequest = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage")
                .addQueryParams(params)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod(HttpMethod2.GET)
                .build();
        return cachedRequest;
    }
}
