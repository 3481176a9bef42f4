/*
 * Sends the transformer page query to the gateway as a GET request and delivers the parsed
 * PageResponse to the caller's callback asynchronously. A single lazily created instance holds the
 * AddressService taken from BaseApplication, which supplies the location fields for each query.
 */
package me.ele.component.magex.request;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.model.PageResponse;
import me.ele.service.address.AddressService;

/**
 * 页面服务请求
 *
 */
public class TransformerPageRequest implements TransformerPageRequester {
    private static TransformerPageRequest instance;
    /**
     * Fetched once in the constructor and reused by every query.
     */
    private final AddressService locationService;

    private TransformerPageRequest() {
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    public static TransformerPageRequest getInstance() {
        if (instance == null) {
            synchronized (TransformerPageRequest.class) {
                instance = new TransformerPageRequest();
            }
        }
        return instance;
    }

    @Override
    public void queryTransformerPage(String userId, String groupName, String iconStr, EmptyCallback<PageResponse> callback) {
        Map<String, Object> param = new HashMap<>();

        // The decoded array is read by index: element 0 as latitude and element 1 as longitude.
        double[] latLng = LocationUtils2.decodeGeoHash(locationService.getCityId());
        param.put("latitude", latLng[0]);
        param.put("longitude", latLng[1]);
        param.put("cityId", locationService.getAreaName());

        param.put("", groupName);
        param.put("", "transformer_page_type");
        param.put("marshBizType", "transformer_page_type");
        param.put("", userId == null ? "" : userId);
        // contentMarkInfo is sent only when an icon string is given; a null iconStr leaves the key
        // out.
        if (iconStr != null) {
            param.put("contentMarkInfo", iconStr);
        }

        // The same path serves as the builder's URL and as apiPath; the FastJson converter parses
        // the response body into PageResponse.
        GatewayRequest request = new GatewayRequest
                .GatewayRequestBuilder("/lego/v1/app/queryTransformerPageHome?extras[]=coupon&scene=app:homepage")
                .apiPath("/lego/v1/app/queryTransformerPageHome?extras[]=coupon&scene=app:homepage")
                .params(param)
                .converter(new FastJsonResponseBodyConverter(PageResponse.class))
                .method(HttpMethod2.GET)
                .build();

        // Returns immediately; the result or failure reaches the caller only through callback.
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }
}
