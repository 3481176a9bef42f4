/*
 * Builds transformer-page GET requests for the gateway and delivers a parsed PageResponse to the
 * caller's EmptyCallback. Both methods send every parameter as a request header: location and city
 * values from the shared AddressService, plus a queryParams JSON string built from the
 * FilterState. queryTransformerPage also forwards the filter parameters and merges extra keys from
 * the page title. queryTransformerPageByChannel instead adds recommended item ids and a behaviour
 * history.
 */
package me.ele.newretail.common.biz.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.model.PageResponse;
import me.ele.filterbar.filter.CamelCaseConverter;
import me.ele.newretail.common.biz.api.TransformerApi;
import me.ele.newretail.model.FilterState;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.address.AddressService;

@ModuleRegistration(type = TransformerApi.class)
public class TransformerPageApi implements TransformerApi {
    /**
     * Looked up once per instance from BaseApplication and read on every query.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    @Override
    public void queryTransformerPage(FilterState state, EmptyCallback<PageResponse> callback) {
        // The filter params, with keys passed through convertKeys, form the base map; later puts
        // with the same key overwrite them.
        Map<String, Object> map = CamelCaseConverter.convertKeys(state.getFilterParams());
        // The value from getCityId is decoded as a geohash, with index 0 sent as latitude and
        // index 1 as longitude; cityId itself carries getAreaName.
        double[] geo = LocationUtils2.decodeGeoHash(locationService.getCityId());
        map.put("latitude", geo[0]);
        map.put("longitude", geo[1]);
        map.put("cityId", locationService.getAreaName());
        // A null sort order is sent as an empty bizId.
        map.put("bizId", state.getSortOrder() == null ? "" : state.getSortOrder());
        map.put("bizType", "transformer_page_type");
        Map<String, Object> extMap = new HashMap<String, Object>();
        extMap.put("channel", state.getSearchKeyword());
        extMap.put("fromPage", "channel");
        extMap.put("mainChannel", "1");
        extMap.put("searchType", "1");
        // cityAdCode is taken from getStreetName.
        extMap.put("cityAdCode", locationService.getStreetName());
        String clickFrom=state.getCategoryId();
        String pageTitle=state.getPageTitle();
        // pageTitle is read as a JSON object and its keys are copied into queryParams, where they
        // can override channel, fromPage and the other fixed keys; if parsing fails, the error is
        // printed and no keys are copied.
        if(StringUtils2.isNotEmpty(pageTitle)){
            try{
                com.alibaba.fastjson.JSONObject params= com.alibaba.fastjson.JSONObject.parseObject(pageTitle);
                for(String key:params.keySet()){
                    extMap.put(key,params.get(key));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Put after the merge so the page title cannot override it; an empty category id gives
        // "android.default.default".
        extMap.put("bizChannel", "android.default."+(TextUtils.isEmpty(clickFrom)?"default":clickFrom));
        map.put("queryParams", JSON.toJSONString(extMap));
        // All entries, including the serialized queryParams, go as headers, and the path carries
        // the app:homepage scene.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .addHeaders(map)
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build4();
        // Runs asynchronously, and the callback receives the response converted into a
        // PageResponse.
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }

    @Override
    public void queryTransformerPageByChannel(FilterState state, EmptyCallback<PageResponse> callback) {
        // Unlike queryTransformerPage, this starts from an empty map, so no filter params are sent
        // and no page title keys are merged.
        Map<String, Object> map = new HashMap<>();
        double[] geo = LocationUtils2.decodeGeoHash(locationService.getCityId());
        map.put("latitude", geo[0]);
        map.put("longitude", geo[1]);
        map.put("cityId", locationService.getAreaName());
        map.put("bizId", state.getSortOrder() == null ? "" : state.getSortOrder());
        map.put("bizType", "transformer_page_type");
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("channel", state.getSearchKeyword());
        extMap.put("fromPage", "channel");
        extMap.put("mainChannel", "1");
        extMap.put("searchType", "1");
        // The sort key is sent as the recommended item ids.
        extMap.put("filter_recommend_itemIds", state.getSortKey());
        // The behaviour history for one fixed key is attached as behaviour.
        String bv = LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card");
        extMap.put("behaviour", bv);
        String clickFrom=state.getCategoryId();
        extMap.put("bizChannel", "android.default."+(TextUtils.isEmpty(clickFrom)?"default":clickFrom));
        map.put("queryParams", JSON.toJSONString(extMap));
        // Same endpoint, but without the scene query parameter.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage")
                .addHeaders(map)
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build4();
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }
}
