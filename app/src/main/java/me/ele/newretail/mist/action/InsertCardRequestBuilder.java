/*
 * Page-bridge handler, exposed as getInsertCardRequestParams, that builds request parameters for
 * an inserted recommendation card and passes them to the callback. It reads channel, itemIds and
 * spmId from the input map, adds coordinates and a city value from the injected AddressManager,
 * and packs page-specific fields into a JSON string under queryParams. The bizChannel suffix comes
 * from the foreground activity when it implements ChannelSource.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.base.ActivityTracker;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.LocationUtils;
import me.ele.newretail.common.biz.contract.ChannelSource;
import me.ele.service.address.AddressManager;

public class InsertCardRequestBuilder implements Handler2 {

    @Inject
    protected AddressManager addressService;

    @Override
    public Object handle(PageContext2 pageContext, Object input, Map params, Callback2 callback) {
        ObjectWatcherUtils.watchObject(this);
        // Non-map input gets no callback at all; the method returns null in every case, so results
        // arrive only through callback.onSuccess.
        if (input instanceof Map) {
            Map map = (Map) input;
            // These casts throw ClassCastException if the map holds non-string values for these
            // keys.
            String channel = (String) map.get("channel");
            String itemIds = (String) map.get("itemIds");
            String spmId = (String) map.get("spmId");
            Map<String, Object> result = new HashMap<String, Object>();
            // The address text is decoded as a geohash; element 0 is taken as latitude and element
            // 1 as longitude.
            double[] latLng = LocationUtils.decodeGeoHash(addressService.getAddressText());
            result.put("latitude", latLng[0]);
            result.put("longitude", latLng[1]);
            result.put("cityId", addressService.getPhone());
            result.put("bizId", "emart_insert_recommend_card");
            result.put("bizType", "transformer_page_type");
            Map<String, Object> map1 = new HashMap<>();
            map1.put("channel", channel);
            map1.put("fromPage", "channel");
            map1.put("mainChannel", "1");
            map1.put("searchType", "1");
            map1.put("filter_recommend_itemIds", itemIds);
            map1.put("behaviour", LBehavor.instance.getBehavorHistory(spmId));
            // An empty or null click source falls back to default, giving android.default.default;
            // a source of home gives android.default.home.
            map1.put("bizChannel", "android.default." + (TextUtils.isEmpty(getClickFromChannel()) ? "default" : getClickFromChannel()));
            result.put("queryParams", JSON.toJSONString(map1));
            callback.onSuccess(pageContext, result, params);
        }
        return null;
    }

    private String getClickFromChannel() {
        // Only an activity implementing ChannelSource supplies a value; any other foreground
        // activity, or none, yields an empty string.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof ChannelSource) {
            return ((ChannelSource) activity).getClickFrom();
        }
        return "";
    }

    @Override
    public String getName() {
        return "getInsertCardRequestParams";
    }
}
