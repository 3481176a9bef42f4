/*
 * Sends the transformer page query to the gateway as an asynchronous GET. requestPage merges the
 * current address from AddressManager with the fields of a PagingRequest into one query map. It
 * then builds a GatewayRequest whose body FastJson parses into PageResponse and hands it to
 * NetworkManager with the caller's callback. Nothing is returned; results and failures arrive only
 * through that callback.
 */
package me.ele.component.magex.transformer.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.request.HttpMethod;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.transformer.paging.PagingRequest;
import me.ele.service.address.AddressManager;

public class PageRequest {
    private static transient IpChange $ipChange;

    /**
     * Resolved once per instance; the location, POI and city sent with each request come from here
     * rather than from the PagingRequest.
     */
    private final AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);

    static {
        ReportUtil.addClassCallTime(78504321);
    }

    public void requestPage(@NonNull PagingRequest pagingRequest, CallbackAdapter<PageResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "48353")) {
            $ipChange.ipc$dispatch("48353", new Object[]{this, pagingRequest, callback});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The stored geohash decodes to latitude at index 0 and longitude at index 1.
        double[] latLng = LocationUtils.decodeGeoHash(addressManager.getGeoHash());
        String poiId = addressManager.getPoiId();
        String poiName = addressManager.getPoiName();

        params.put("latitude", latLng[0]);
        params.put("longitude", latLng[1]);
        params.put("poiId", poiId);
        params.put("poiName", poiName);
        params.put("cityId", addressManager.getCityId());
        params.put("bizId", pagingRequest.getServiceId());
        params.put("bizType", pagingRequest.getBizType());

        // The optional keys below are added only when the value is neither null nor empty, since
        // TextUtils.isEmpty is true for both. Several are renamed on the wire, e.g. source goes
        // out as flavors and pageToken as behavior.
        if (!TextUtils.isEmpty(pagingRequest.getFromPage())) {
            params.put("fromPage", pagingRequest.getFromPage());
        }
        if (!TextUtils.isEmpty(pagingRequest.getSource())) {
            params.put("flavors", pagingRequest.getSource());
        }

        if (!TextUtils.isEmpty(pagingRequest.getCategoryId())) {
            params.put("rankPageType", pagingRequest.getCategoryId());
        }

        if (!TextUtils.isEmpty(pagingRequest.getRankId())) {
            params.put("rankId", pagingRequest.getRankId());
        }

        if (pagingRequest.getKeys() != null) {
            // Arrays.toString sends all keys as one string, e.g. {"a","b"} becomes "[a, b]".
            params.put("actionComponentCodes", Arrays.toString(pagingRequest.getKeys()));
        }

        if (!TextUtils.isEmpty(pagingRequest.queryType)) {
            params.put("actionEvent", pagingRequest.queryType);
        }
        if (!TextUtils.isEmpty(pagingRequest.getSortType())) {
            params.put("extras[]", pagingRequest.getSortType());
        }

        if (!TextUtils.isEmpty(pagingRequest.getScene())) {
            params.put("scene", pagingRequest.getScene());
        }

        if (!TextUtils.isEmpty(pagingRequest.getPageToken())) {
            params.put("behavior", pagingRequest.getPageToken());
        }

        if (pagingRequest.getExtras() != null) {
            // Extras are merged after the fixed keys, so an extra with the same name, such as
            // scene, overwrites the value set above.
            params.putAll(pagingRequest.getExtras());
        }

        if (pagingRequest.getQueryParams() != null) {
            // Put last and serialized to a JSON string, so it replaces any queryParams entry that
            // came from extras.
            params.put("queryParams", JSON.toJSONString(pagingRequest.getQueryParams()));
        }

        // getRequestConfig must be non-null, because its API path is read while building.
        GatewayRequest request = new GatewayRequest
                .Builder("/lego/v1/app/queryTransformerPage")
                .setApi("/lego/v1/app/queryTransformerPage")
                .addQueryParams(params)
                .setApi(pagingRequest.getRequestConfig().getApi())
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod(HttpMethod.GET)
                .build();

        // requestPage returns right after handing off the request; the callback receives the
        // parsed PageResponse or the failure.
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }
}
