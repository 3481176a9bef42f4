/*
 * Sends a GET gateway request for an API after adding the current city id, plus the latitude and
 * longitude decoded from the address service's geohash, to the given parameters. fastjson converts
 * the response body into a JSONObject, and the shared network service delivers it asynchronously
 * to the callback.
 */
package me.ele.component.halfscreen.request;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils;
import me.ele.service.address.AddressService;

/**
 * 请求挂接的方法
 *
 */
public class HalfScreenFetcher {

    /**
     * Looked up once per fetcher but read on every request, so each call uses the city and geohash
     * current at that moment.
     */
    private final AddressService cityService = BaseApplication.getInstance(AddressService.class);

    /**
     * @param api      API name, 如：ele.xxx.yyy
     * @param params   参数map（不包括经纬度参数和城市参数）
     * @param config   request config {@link RequestConfig}
     * @param callback 网络请求回调
     */
    public void requestData(String api, Map<String, Object> params, RequestConfig config, final EmptyCallback<JSONObject> callback) {
        // A null map is replaced so the location keys below can still be added.
        if (params == null) {
            params = new HashMap<>();
        }
        double[] position = LocationUtils.decodeGeoHash(cityService.getGeoHash());
        // These puts write into the caller's own map, overwriting any cityId, latitude or
        // longitude already there.
        params.put("cityId", cityService.getCityId());
        params.put("latitude", position[0]);
        params.put("longitude", position[1]);

        GatewayRequest request = new GatewayRequest
                .GatewayRequestBuilder(api)
                .setApi(api)
                .setConverter(new FastJsonResponseBodyConverter(JSONObject.class))
                .setMethod(HttpMethod2.GET)
                .setParams(params)
                .build();
        // Added to the already built request, so it travels alongside the gateway parameters.
        request.addHeader("Eleme-Pref", "spd_menu");
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }

}
