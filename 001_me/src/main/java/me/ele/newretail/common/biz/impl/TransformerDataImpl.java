/*
 * Requests transformer page data with GET from /transformer/v1/app/queryTransformerPage and
 * delivers a PageResponse to a SilentCallback. Both methods build a flat params map with
 * coordinates decoded from the address service's city code, a cityId, bizId from the keyword and a
 * fixed bizType. They also build a queryParams map that is sent as one JSON string. loadHomePage
 * starts from the camel-cased filter params, adds cityAdCode, merges JSON pairs from the area id
 * and uses the homepage scene. loadRecommendPage starts from an empty map and adds recommended
 * item ids and behaviour history instead.
 */
package me.ele.newretail.common.biz.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.transform.PageResponse;
import me.ele.filterbar.filter.CamelCaseConverter;
import me.ele.m.module.ModuleRegistration;
import me.ele.newretail.callback.FilterQuery;
import me.ele.newretail.common.biz.api.TransformerApi;
import me.ele.service.address.AddressService;

@ModuleRegistration(moduleClass = TransformerApi.class)
public class TransformerDataImpl implements TransformerApi {
    private static transient IpChange $ipChange;
    /**
     * Looked up once when the object is built and shared by both methods for coordinates, cityId
     * and cityAdCode.
     */
    protected AddressService cityService = ((AddressService) BaseApplication.getInstance(AddressService.class));

    @Override
    public void loadHomePage(FilterQuery filterQuery, SilentCallback<PageResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4525")) {
            ipChange.ipc$dispatch("4525", new Object[]{this, filterQuery, callback});
            return;
        }
        // Starts from the filter params with camel-cased keys, so the fixed keys put below
        // overwrite any filter key with the same name.
        Map<String, Object> params = CamelCaseConverter.toCamelCaseKeys(filterQuery.getFilterParams());
        // GeoHashUtil.decode returns latitude at index 0 and longitude at index 1.
        double[] latLng = GeoHashUtil.decode(this.cityService.getCityCode());
        params.put("latitude", Double.valueOf(latLng[0]));
        params.put("longitude", Double.valueOf(latLng[1]));
        params.put("cityId", this.cityService.getPhone());
        params.put("bizId", filterQuery.getKeyword() == null ? "" : filterQuery.getKeyword());
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        // sortField holds getChannel() and is used only for bizChannel, while the "channel" entry
        // takes getSortField().
        String sortField = filterQuery.getChannel();
        queryParams.put("channel", filterQuery.getSortField());
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", this.cityService.getCity());
        String areId = filterQuery.getAreaId();
        // Extra query parameters may come as a JSON object string.
        if (StringUtils2.isNotEmpty(areId)) {
            // A parse failure is printed and the extra pairs are skipped. For example,
            // "{\"searchType\":\"2\"}" overwrites searchType, but bizChannel is put afterwards and
            // so cannot be overwritten.
            try {
                JSONObject jSONObject = JSONObject.parseObject(areId);
                for (String key : jSONObject.keySet()) {
                    queryParams.put(key, jSONObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(sortField) ? "default" : sortField));
        // The whole queryParams map travels as one string parameter, serialized by fastjson.
        params.put("queryParams", JSON.toJSONString(queryParams));
        NetService.getInstance().requestAsyncByClass(new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage?scene=app:homepage").addParams2(params).setConverter2(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod2(HttpMethod2.GET).build2(), PageResponse.class, callback);
    }

    @Override
    public void loadRecommendPage(FilterQuery filterQuery, SilentCallback<PageResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4545")) {
            ipChange.ipc$dispatch("4545", new Object[]{this, filterQuery, callback});
            return;
        }
        // Unlike loadHomePage, this starts empty, so filter params, cityAdCode and area id pairs
        // are not sent.
        Map<String, Object> params = new HashMap<>();
        double[] latLng = GeoHashUtil.decode(this.cityService.getCityCode());
        params.put("latitude", Double.valueOf(latLng[0]));
        params.put("longitude", Double.valueOf(latLng[1]));
        params.put("cityId", this.cityService.getPhone());
        params.put("bizId", filterQuery.getKeyword() == null ? "" : filterQuery.getKeyword());
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        String sortField = filterQuery.getChannel();
        queryParams.put("channel", filterQuery.getSortField());
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        // The tab code is sent as the recommended item ids, and the behaviour history recorded for
        // the fixed page key goes with it.
        queryParams.put("filter_recommend_itemIds", filterQuery.getTabCode());
        queryParams.put("behaviour", LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(sortField) ? "default" : sortField));
        params.put("queryParams", JSON.toJSONString(queryParams));
        NetService.getInstance().requestAsyncByClass(new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage").addParams2(params).setConverter2(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod2(HttpMethod2.GET).build2(), PageResponse.class, callback);
    }
}
