/*
 * Loads the transformer page home with a GET gateway request. load builds query parameters from
 * the current address, the fixed business type, the page type, the code and the optional content
 * mark info. It then sends the request asynchronously through NetworkManager. Fastjson converts
 * the response body into a PageResponse, which is handed to the adapter. Callers get one shared
 * instance from getInstance, since the constructor is private.
 */
package me.ele.component.magex.loader;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.service.address.AddressManager;

public class TransformerPageLoaderImpl implements TransformerPageLoader {
    /**
     * The AddressManager is looked up once, when the instance is created.
     */
    private final AddressManager locationService = BaseApplication.getInstance(AddressManager.class);

    private static TransformerPageLoaderImpl instance;

    private TransformerPageLoaderImpl(){};

    /**
     * Creates the instance on the first call and returns the stored one on later calls.
     */
    public static TransformerPageLoaderImpl getInstance(){
        if (instance == null) {
            synchronized (TransformerPageLoaderImpl.class) {
                instance = new TransformerPageLoaderImpl();
            }
        }
        return instance;
    }

    @Override
    public void load(final String code, String pageType, String contentMarkInfo,final CallbackAdapter<PageResponse> adapter) {
        Map<String, Object> queryParams = new HashMap<>();
        // The address text is decoded as a geohash; index 0 of the pair is sent as latitude and
        // index 1 as longitude.
        double[] geo = LocationUtils.decodeGeoHash(locationService.getAddressText());
        queryParams.put("latitude", geo[0]);
        queryParams.put("longitude", geo[1]);
        queryParams.put("cityId", locationService.getPhone());
        queryParams.put("", pageType);
        queryParams.put("", "transformer_page_type");
        queryParams.put("marshBizType", "transformer_page_type");
        queryParams.put("", code == null ? "" : code);
        // A null contentMarkInfo leaves the parameter out instead of sending an empty value.
        if(contentMarkInfo != null){
            queryParams.put("contentMarkInfo", contentMarkInfo);
        }
        // The path and the api hold the same string, which carries its own fixed coupon extras and
        // homepage scene ahead of the added query parameters.
        GatewayRequest request = new GatewayRequest.Builder("/lego/v1/app/queryTransformerPageHome?extras[]=coupon&scene=app:homepage")
                .setApi("/lego/v1/app/queryTransformerPageHome?extras[]=coupon&scene=app:homepage")
                .addQueryParams(queryParams)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod(HttpMethod2.GET)
                .build();
        // load returns without waiting, and NetworkManager delivers the outcome to the adapter
        // later.
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, adapter);
    }
    
}
