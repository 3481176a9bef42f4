/*
 * Loads channel page data for a retail tab. Before use, its AddressManager and RetailApi fields
 * must be filled by injection (see ChannelDataLoader_MembersInjector); the constructor does not
 * set them. queryChannelPage builds the location, tab and filter state into flat query parameters
 * plus one JSON-encoded queryParams value, then sends an asynchronous GET through the gateway.
 * queryByKey hands its key straight to the injected repository.
 */
package me.ele.newretail.channel.loader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.newretail.channel.tabimage.ResultResponse;
import me.ele.newretail.channel.tabimage.RetailTab;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.biz.contract.util.MapKeyConverter;
import me.ele.newretail.model.FilterBarState;
import me.ele.newretail.helper.ChannelHelper;
import me.ele.newretail.utils.SearchParamUtil;
import me.ele.service.address.AddressManager;

public class ChannelDataLoader {

    @Inject
    protected AddressManager service;

    @Inject
    protected RetailApi repository;

    public ChannelDataLoader() {
        // Registers the new loader with ObjectWatcherUtils as soon as it is constructed.
        ObjectWatcherUtils.watchObject(this);
    }

    public void queryChannelPage(RetailTab tab, FilterBarState state, boolean isFirst, GatewayCallback<PageResponse> callback) {
        // On a missing tab or state the method returns quietly, and the callback is never invoked.
        if (state == null || tab == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Index 0 of the array decoded from the address text is the latitude and index 1 is the
        // longitude.
        double[] latAndLon = LocationUtils.decodeGeoHash(service.getAddressText());
        params.put("latitude", latAndLon[0]);//获取纬度
        params.put("longitude", latAndLon[1]);//获取经度

        params.put("cityId", service.getPhone());
        params.put("bizId", tab.getPageCode());
        params.put("bizType", tab.getPageType());

        Map<String,Object> merges = null;
        FilterQueryParams filterQueryParams = state.getFilterGroup();
        if(filterQueryParams != null) {
            // Starts from the filter group's merged params, passes them through
            // SearchParamUtil.withChannel with the category id, and converts their keys to camel
            // case; with no filter group, an empty map is used instead.
            merges = MapKeyConverter.toCamelCaseMap(SearchParamUtil.withChannel(filterQueryParams.getMergedParams(), state.getCategoryId()));
        } else {
            merges = new HashMap<>();
        }

        // A null page code throws here, because equals is called on it.
        if (tab.getPageCode().equals("retail_channel") && isFirst) {
            merges.put("channelFilterList", 1);
        }

        if (!TextUtils.isEmpty(state.getRankId())) {
            merges.put("rankId", state.getRankId());
        }

        merges.put("scheduleId", tab.getScheduleId());
        merges.put("searchType", "1");
        // Example: an empty category id sends ChannelHelper.getCurrentChannel(), while a category
        // id of "12" sends "12".
        merges.put("channel", TextUtils.isEmpty(state.getCategoryId()) ? ChannelHelper.getCurrentChannel() : state.getCategoryId());
        merges.put("tabName", tab.getTitleName());

        merges.put("cityAdCode",service.getPoiId());
        String bizChannelName = state.getBizChannel();
        // Example: a biz channel of "fresh" gives "android.default.fresh", and a null or empty one
        // gives "android.default.default".
        merges.put("bizChannel","android.default." + (TextUtils.isEmpty(bizChannelName)?"default" : bizChannelName));
        // The whole merges map travels as a single JSON string under queryParams, not as separate
        // query parameters.
        params.put("queryParams", JSON.toJSONString(merges));

        GatewayRequest request = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage?extras[]=coupon" + "&scene=app:channel")
                .addQueryParams(params)
                .addQueryParams(state.getFilterMap())
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod(HttpMethod2.GET)
                .build();
        // The response body is converted to PageResponse and delivered asynchronously to the
        // caller's callback.
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }


    //根据key查询
    public void queryByKey(String key, Callback2<ResultResponse> callback) {
        // The second argument to query is always null here.
        repository.query(key, null, callback);
    }
}
