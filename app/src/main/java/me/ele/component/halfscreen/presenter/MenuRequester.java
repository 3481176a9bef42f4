/*
 * Sends the menu GET request through the gateway. It adds the user's city id and the latitude and
 * longitude decoded from AddressService's geohash to the caller's query parameters. The response
 * body is converted to a fastjson JSONObject and delivered asynchronously to the given callback.
 */
package me.ele.component.halfscreen.presenter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.service.address.AddressService;

public class MenuRequester {

    private final AddressService locationService;

    public MenuRequester() {
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    public void fetchMenu(String api, Map<String, Object> params, RequestOptions options, CallbackAdapter<JSONObject> callbackAdapter) {
        // A null map is replaced by a new one. A non-null map belongs to the caller and is changed
        // in place, so its cityId, latitude and longitude keys are overwritten on every call.
        if (null == params) {
            params = new HashMap<>();
        }

        // The decoded array is read with index 0 as latitude and index 1 as longitude.
        final double[] geo = LocationUtils.decodeGeoHash(locationService.getGeoHash());
        params.put("cityId", locationService.getCityId());
        params.put("latitude", geo[0]);
        params.put("longitude", geo[1]);
        GatewayRequest request = new GatewayRequest.Builder(api)
                .setApi(api)
                .setConverter(new FastJsonResponseBodyConverter(JSONObject.class))
                .setMethod(HttpMethod2.GET)
                .addQueryParams(params)
                .build();
        // The header is added after build(), directly on the built request.
        request.addHeader("Eleme-Pref", "spd_menu");
        NetworkManager.getInstance().requestAsyncByClass(request, JSONObject.class, callbackAdapter);
    }
}
