/*
 * Queries the transformer page endpoint for one request. It merges the current address data from
 * AddressService with the fields of a RequestParams2 into a flat parameter map and sends it as a
 * GET through NetService. The callback receives the body parsed into a PageResponse. Optional
 * fields are sent only when non-empty, and caller-supplied params are applied last.
 */
package me.ele.component.magex.transformer.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transformer.model.RequestParams2;
import me.ele.service.address.AddressService;

public class PageDataFetcher {
    // Hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;

    private final AddressService locationService;

    /**
     * The address service is looked up once, so every fetch by this instance reads location data
     * from the same service object.
     */
    public PageDataFetcher() {
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    public void fetchPage(@NonNull RequestParams2 request, SilentCallback<PageResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48307")) {
            ipChange.ipc$dispatch("48307", new Object[]{this, request, callback});
            return;
        }
        Map<String, Object> params = new HashMap<>();

        // The city code is decoded as a geohash; index 0 of the result goes out as latitude and
        // index 1 as longitude.
        double[] location = GeoHashUtil.decode(locationService.getCityCode());
        String location_id2 = locationService.getStreet();
        String location_name = locationService.getDetail();
        params.put("latitude", location[0]);
        params.put("longitude", location[1]);
        params.put("poiId", location_id2);
        params.put("poiName", location_name);
        params.put("cityId", locationService.getPhone());
        // bizId and bizType are always put in the map with no emptiness check, unlike the fields
        // below, so null values are kept as entries.
        params.put("bizId", request.getQueryKey());
        params.put("bizType", request.getSessionId());
        if (!TextUtils.isEmpty(request.getFromPage())) {
            params.put("fromPage", request.getFromPage());
        }

        if (!TextUtils.isEmpty(request.getFilterKeysFlavors())) {
            params.put("flavors", request.getFilterKeysFlavors());
        }

        if (!TextUtils.isEmpty(request.getRankPageTypeValue())) {
            params.put("rankPageType", request.getRankPageTypeValue());
        }

        if (!TextUtils.isEmpty(request.getRankId())) {
            params.put("rankId", request.getRankId());
        }
        if (request.getFilterKeys() != null) {
            // Arrays.toString produces the bracketed form, so keys a and b are sent as the single
            // string [a, b].
            params.put("actionComponentCodes", Arrays.toString(request.getFilterKeys()));
        }

        if (!TextUtils.isEmpty(request.shopType)) {
            params.put("actionEvent", request.shopType);
        }

        if (!TextUtils.isEmpty(request.getTabKey())) {
            params.put("extras[]", request.getTabKey());
        }

        if (!TextUtils.isEmpty(request.getScene())) {
            params.put("scene", request.getScene());
        }

        if (!TextUtils.isEmpty(request.getSortField())) {
            params.put("behavior", request.getSortField());
        }

        // Caller params go in after the named keys, so an entry such as latitude in this map
        // replaces the value set above.
        if (request.getParams() != null) {
            params.putAll(request.getParams());
        }

        // queryParams travels as one JSON string under a single key rather than as separate
        // parameters.
        if (request.getQueryParams() != null) {
            params.put("queryParams", JSON.toJSONString(request.getQueryParams()));
        }
        // The tag comes from the request's paging state, and the converter parses the body into
        // PageResponse before the callback is reached.
        NetworkRequest2 build = new NetworkRequest2.Builder("/lego/v1/app/queryTransformerPage")
                .setApi2("/lego/v1/app/queryTransformerPage")
                .addParams2(params)
                .setTag(request.getPaging().getTag())
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build2();
        NetService.getInstance().requestAsyncByClass(build, PageResponse.class, callback);
    }
}
