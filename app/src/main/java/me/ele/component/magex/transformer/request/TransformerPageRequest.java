/*
 * Builds and sends an asynchronous GET gateway request for a transformer page. queryPage first
 * puts location values from the address service into one parameter map. It then adds each optional
 * field of the list request only when it is non-empty or non-null, and passes the request to the
 * network service, which reports a PageResponse to the callback.
 */
package me.ele.component.magex.transformer.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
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
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.service.address.AddressService;

public class TransformerPageRequest {
    private final AddressService locationService = BaseApplication.getInstance(AddressService.class);

    public void queryPage(@NonNull ListRequest filter, EmptyCallback<PageResponse> resultCallback) {

        Map<String, Object> headers = new HashMap<>();
        // decodeGeoHash is given the value of getCityId; index 0 of its array is sent as latitude
        // and index 1 as longitude.
        double[] latLng = LocationUtils2.decodeGeoHash(locationService.getCityId());
        String cityName = locationService.getCityShortName();
        String addressId = locationService.getUserId();
        headers.put("latitude", latLng[0]);
        headers.put("longitude", latLng[1]);
        headers.put("poiId", cityName);
        headers.put("poiName", addressId);


        //处理请求参数
        headers.put("cityId", locationService.getCityCode());
        // bizId and bizType are put unconditionally, so null values from the filter still enter
        // the map.
        headers.put("bizId", filter.getPageKey());
        headers.put("bizType", filter.getReferrer());
        if (!TextUtils.isEmpty(filter.getFromPage()))
            headers.put("fromPage",filter.getFromPage());
        if (!TextUtils.isEmpty(filter.getShopCategory()))
            headers.put("flavors",filter.getShopCategory());
        if (!TextUtils.isEmpty(filter.getChannel()))
            headers.put("rankPageType",filter.getChannel());
        if (!TextUtils.isEmpty(filter.getRankId()))
            headers.put("rankId",filter.getRankId());
        // Arrays.toString turns the array into bracketed, comma-separated text; for example
        // {"a","b"} becomes "[a, b]".
        if (filter.getFilters() != null)
            headers.put("actionComponentCodes",Arrays.toString(filter.getFilters()));
        if (!TextUtils.isEmpty(filter.sortBy))
            headers.put("actionEvent",filter.sortBy);
        if (!TextUtils.isEmpty(filter.getLocationId()))
            headers.put("extras[]",filter.getLocationId());
        if (!TextUtils.isEmpty(filter.getScene()))
            headers.put("scene",filter.getScene());
        if (!TextUtils.isEmpty(filter.getRequestId()))
            headers.put("behavior",filter.getRequestId());
        // putAll runs after the named keys, so an entry in getParams with the same key, such as
        // scene, replaces the value set above.
        if(filter.getParams() != null)
            headers.putAll(filter.getParams());
        // queryParams is serialized to a JSON string with fastjson rather than being put as an
        // object.
        if(filter.getQueryParams() !=null)
        headers.put("queryParams", JSON.toJSONString(filter.getQueryParams()));

        // The tag comes from the filter's pager, so getPager must not return null.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/lego/v1/app/queryTransformerPage")
                .setApi2("/lego/v1/app/queryTransformerPage")
                .addHeaders(headers)
                .setTag(filter.getPager().getTag())
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build4();

        // The call returns at once; the result reaches resultCallback asynchronously.
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, resultCallback);
    }
}
