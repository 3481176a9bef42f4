/*
 * Loads transformer page data over the gateway for a shop list and for shop info. Both methods
 * read location and city data from the injected AddressManager and copy ids from the
 * FilterBarState. They serialize a queryParams map to one JSON string inside the query parameters
 * and send an async GET that FastJson converts to PageResponse. businessService must be injected
 * before either method is called.
 */
package me.ele.newretail.common.biz.inject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.j.reflect.ImplementsModule;
import me.ele.filterbar.filter.CamelCaseUtil;
import me.ele.newretail.common.biz.contract.ActionApi;
import me.ele.newretail.model.FilterBarState;
import me.ele.service.address.AddressManager;

@ImplementsModule(implementation = ActionApi.class)
public class TransformerPageRemote implements ActionApi {

    @Inject
    protected AddressManager businessService;

    @Override
    public void loadShopList(FilterBarState stateEvent, CallbackAdapter<PageResponse> callback) {
        // The filter params, with keys converted to camel case, start the map. The fixed keys put
        // below replace any filter key of the same name.
        Map<String, Object> params = CamelCaseUtil.toCamelCaseKeys(stateEvent.getFilterParams());
        // The value from getAddressText is decoded as a geohash, with index 0 as latitude and
        // index 1 as longitude.
        double[] geoData = LocationUtils.decodeGeoHash(businessService.getAddressText());
        params.put("latitude", geoData[0]);
        params.put("longitude", geoData[1]);
        params.put("cityId",businessService.getPhone() );
        // A null biz id is sent as an empty string rather than left out.
        params.put("bizId", stateEvent.getBizId() == null? "":stateEvent.getBizId());
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("channel",stateEvent.getCategoryId());
        queryParams.put("fromPage","channel");
        queryParams.put("mainChannel","1");
        queryParams.put("searchType","1");
        queryParams.put("cityAdCode",businessService.getPoiId());
        String clickFrom = stateEvent.getClickFrom();
        String extParams = stateEvent.getSortKey();
        // The sort key may carry a JSON object whose entries are merged into queryParams,
        // overriding earlier keys such as channel. A parse failure is printed and the merge is
        // skipped.
        if (StringUtils2.isNotEmpty(extParams)){
            try {
                JSONObject jsonObject = JSONObject.parseObject(extParams);
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet){
                    queryParams.put(key,jsonObject.get(key));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // bizChannel is put after the merge, so the sort-key JSON cannot override it. An empty
        // click source gives "android.default.default".
        queryParams.put("bizChannel","android." + "default" + "." + (TextUtils.isEmpty(clickFrom) ? "default" : clickFrom));
        // queryParams travels as one JSON string inside the query parameters, not as separate
        // keys.
        params.put("queryParams",JSON.toJSONString(queryParams));
        GatewayRequest request = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .addQueryParams(params).setConverter(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod(HttpMethod2.GET).build();
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }

    @Override
    public void loadShopInfo(FilterBarState stateEvent, CallbackAdapter<PageResponse> callback) {
        // Unlike loadShopList, this starts from an empty map, so no filter params are sent, and
        // the path carries no scene parameter.
        Map<String, Object> params = new HashMap<>();
        double[] geoData = LocationUtils.decodeGeoHash(businessService.getAddressText());
        params.put("latitude", geoData[0]);
        params.put("longitude", geoData[1]);
        params.put("cityId",businessService.getPhone() );
        params.put("bizId", stateEvent.getBizId() == null? "":stateEvent.getBizId());
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("channel",stateEvent.getCategoryId());
        queryParams.put("fromPage","channel");
        queryParams.put("mainChannel","1");
        queryParams.put("searchType","1");
        // Recommended item ids and the recorded behavior history are sent only on this request.
        queryParams.put("filter_recommend_itemIds",stateEvent.getRecommendItemIds());
        queryParams.put("behaviour", LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        String clickFrom = stateEvent.getClickFrom();
        queryParams.put("bizChannel","android." + "default" + "." + (TextUtils.isEmpty(clickFrom) ? "default" : clickFrom));
        params.put("queryParams",JSON.toJSONString(queryParams));
        GatewayRequest request = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage")
                .addQueryParams(params).setConverter(new FastJsonResponseBodyConverter(PageResponse.class)).setMethod(HttpMethod2.GET).build();
        NetworkManager.getInstance().requestAsyncByClass(request, PageResponse.class, callback);
    }

}
