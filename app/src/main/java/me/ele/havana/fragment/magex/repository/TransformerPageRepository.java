/*
 * Fetches the transformer page. fetchTransformerPage reads location and city values from the
 * injected AddressManager and sends them with the business id as query parameters of a gateway
 * request. The PageResponse is handed to the callback asynchronously. service must be injected
 * before fetching.
 */
package me.ele.havana.fragment.magex.repository;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.service.address.AddressManager;

public class TransformerPageRepository {
    public final boolean enabled = false;

    @Inject
    protected AddressManager service;

    public TransformerPageRepository() {
        // Each repository is registered with ObjectWatcherUtils as soon as it is constructed.
        ObjectWatcherUtils.watchObject(this);
    }

    public void fetchTransformerPage(String bizId, String bizType, final CallbackAdapter<PageResponse> callback) {

        Map<String, Object> paramsMap = new HashMap<>();
        // The address text is decoded as a geohash: index 0 becomes latitude and index 1 becomes
        // longitude.
        double[] latlng = LocationUtils.decodeGeoHash(service.getAddressText());
        paramsMap.put("latitude", latlng[0]);
        paramsMap.put("longitude", latlng[1]);
        paramsMap.put("cityId", service.getPhone());
        paramsMap.put("marshBizId", bizId);
        // marshBizType is always this fixed value, whatever bizType holds.
        paramsMap.put("marshBizType", "transformer_page_type");
        GatewayRequest request = new GatewayRequest.Builder("/lego/v1/app/queryTransformerActivity?")
                .addQueryParams(paramsMap)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class))
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }
}
