/*
 * Requests the order-detail page data over the network gateway, using the injected AddressManager
 * for the location and city values. loadPage builds the query itself and sends an async GET whose
 * body is converted to PageResponse. loadPageWithCallback instead passes a TransformerPageRequest
 * and the caller's buyer id to PreloadRequestProcessor.fetchPreloaded. Both methods read the
 * service field, so the loader must be injected before either is called.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.j.reflect.ModuleMarker;
import me.ele.havana.HavanaManager;
import me.ele.newretail.order.ui.detail.request.PreloadRequestProcessor;
import me.ele.newretail.order.ui.detail.request.TransformerPageRequest;
import me.ele.service.account.AccountProxy;
import me.ele.service.address.AddressManager;

@ModuleMarker
public class DetailPageLoader {
    private static transient IpChange $ipChange;
    /**
     * Filled by LoaderMembersInjector; neither loadPage nor loadPageWithCallback reads it.
     */
    @Inject
    protected AccountProxy accountService;
    /**
     * Filled by field injection, not by the constructor, so it stays null until the injector runs.
     */
    @Inject
    protected AddressManager service;

    static {
        ReportUtil.addClassCallTime(-716018019);
    }

    @Inject
    public DetailPageLoader() {
        ObjectWatcherUtils.watchObject(this);
    }

    public void loadPage(long orderId, boolean requestBubble, CallbackAdapter<PageResponse> callbackAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15920")) {
            ipChange.ipc$dispatch("15920", new Object[]{this, Long.valueOf(orderId), Boolean.valueOf(requestBubble), callbackAdapter});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The address text is decoded as a geohash. geoHash[0] becomes the latitude and geoHash[1]
        // the longitude further down.
        double[] geoHash = LocationUtils.decodeGeoHash(this.service.getAddressText());
        Map<String, Object> queryParam = new HashMap<>();
        queryParam.put("orderId", Long.valueOf(orderId));
        // The buyer id is taken from HavanaManager here, not from the caller, and is put into the
        // query unchecked.
        String userId = HavanaManager.getInstance().getUserId();
        queryParam.put("buyerId", userId);
        queryParam.put("bizChannel", "android.default.default");
        queryParam.put("channel", "orderDetails");
        queryParam.put("requestBubble", Boolean.valueOf(requestBubble));
        params.put("latitude", Double.valueOf(geoHash[0]));
        params.put("longitude", Double.valueOf(geoHash[1]));
        // cityId is filled from getPhone(), the same value that loadPageWithCallback passes to
        // TransformerPageRequest as its third argument.
        params.put("cityId", this.service.getPhone());
        params.put("bizId", "retail_order_detail");
        // The page query travels JSON-encoded inside the gateway parameters
        params.put("queryParams", JSON.toJSONString(queryParam));
        params.put("bizType", "transformer_page_type");
        // The FastJson converter parses the response into PageResponse, which is delivered
        // asynchronously to callbackAdapter. Nothing is returned here.
        NetworkManager.getInstance().requestAsyncByClass(new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage").addQueryParams(params).setConverter(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod(HttpMethod2.GET).build(), PageResponse.class, callbackAdapter);
    }

    public void loadPageWithCallback(long orderId, boolean requestBubble, String buyerId, GatewayCallback<PageResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15930")) {
            ipChange.ipc$dispatch("15930", new Object[]{this, Long.valueOf(orderId), Boolean.valueOf(requestBubble), buyerId, callback});
            return;
        }
        // Unlike in loadPage, the buyer id comes from the caller.
        // TransformerPageRequest.takeRequest builds the request from the order id, the address
        // text, the phone value and the bubble flag.
        PreloadRequestProcessor.getInstance().fetchPreloaded(buyerId, TransformerPageRequest.takeRequest(orderId, this.service.getAddressText(), this.service.getPhone(), requestBubble), PageResponse.class, callback);
    }
}
