/*
 * Builds request parameters for "getInsertCardRequestParams". It reads the channel, item ids and a
 * behaviour key from a Map item, adds location values from AddressService and a JSON-encoded
 * queryParams map, then hands the data to the callback. Items that are not a Map get no callback,
 * and the method always returns null.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.utils.GeoHashUtil;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.service.address.AddressService;

public class InsertCardRequestParamsAction implements Action3 {

    /**
     * Looked up once per instance, when the object is created.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    @Override
    public Object invoke(PageContext2 host, Object itemObject, Map options, ActionCallback callback) {
        LifecycleUtils.watch(this);
        if (itemObject instanceof Map) {
            Map item = (Map) itemObject;
            // Non-String values make these casts throw; missing keys give null, which then goes
            // into queryParams as null.
            String channel = (String) item.get("channel");
            String filterIds = (String) item.get("itemIds");
            String bzp = (String) item.get("");
            Map<String, Object> data = new HashMap<>();
            // 填充经纬度信息
            double[] latlon = GeoHashUtil.decode(locationService.getCityCode());
            // Index 0 of the decoded pair is stored as latitude and index 1 as longitude.
            data.put("latitude", latlon[0]);
            data.put("longitude", latlon[1]);
            data.put("cityId", locationService.getPhone());

            data.put("", "emart_insert_recommend_card");

            data.put("", "transformer_page_type");

            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("channel", channel);
            queryParams.put("fromPage", "channel");
            queryParams.put("mainChannel", "1");
            queryParams.put("searchType", "1");
            queryParams.put("filter_recommend_itemIds", filterIds);
            // The behaviour history is looked up with the value read under the empty key.
            queryParams.put("behaviour", LBehavor.instance.getBehavorHistory(bzp));
            // For example, a clickFrom of "banner" gives "android.default.banner", while an empty
            // or null value gives "android.default.default".
            queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(getCurrentClickFrom()) ? "default" : getCurrentClickFrom()));

            // queryParams is encoded with fastjson into a single string value rather than a nested
            // map.
            data.put("queryParams", JSON.toJSONString(queryParams));

            // The callback runs synchronously with the same host and options that were passed in.
            callback.onComplete(host, data, options);

        }
        return null;
    }

    /**
     * Returns an empty string unless the foreground activity is a ChannelActivity.
     */
    private String getCurrentClickFrom() {
        Activity currentActivity =
                ActivityTracker.getInstance2().getCurrentActivity();
        String clickFrom = "";
        if (currentActivity instanceof ChannelActivity) {
            clickFrom = ((ChannelActivity) currentActivity).getClickFrom();
        }

        return clickFrom;
    }

    @Override
    public String getName() {
        return "getInsertCardRequestParams";
    }
}
