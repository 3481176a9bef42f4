/*
 * Builds request parameters for an inserted recommendation card and hands them to the action
 * callback; the return value is always null. Location comes from AddressService. The channel and
 * item ids go into a nested map that fastjson serializes into queryParams. The bizChannel suffix
 * comes from the current ChannelActivity's click source.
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
import me.ele.base.LeakWatcher;
import me.ele.base.utils.LocationUtils2;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.service.address.AddressService;

public class InsertCardParamsAction implements Action3 {
    /**
     * Looked up from BaseApplication once, when the action is created.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    @Override
    public String getName() {
        return "getInsertCardRequestParams";
    }

    @Override
    public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback actionCallback) {
        LeakWatcher.watchObject(this);
        // A non-map argument produces no callback at all.
        if (o instanceof Map) {
            String channel = (String) (((Map) o).get("channel"));
            String recommendItemIds = (String) (((Map) o).get("itemIds"));
            String insertCardSdId = (String) (((Map) o).get(""));
            Map<String, Object> historyParams = new HashMap<>();

            // The result of decodeGeoHash is read as latitude at index 0 and longitude at index 1.
            double[] geoHash = LocationUtils2.decodeGeoHash(locationService.getCityId());

            historyParams.put("latitude", geoHash[0]);
            historyParams.put("longitude", geoHash[1]);
            historyParams.put("cityId", locationService.getAreaName());
            historyParams.put("", "emart_insert_recommend_card");
            historyParams.put("", "transformer_page_type");

            Map<String, Object> lxParams = new HashMap<>();
            lxParams.put("channel", channel);
            lxParams.put("fromPage", "channel");
            lxParams.put("mainChannel", "1");
            lxParams.put("searchType", "1");
            lxParams.put("filter_recommend_itemIds", recommendItemIds);
            lxParams.put("behaviour", LBehavor.instance.getBehavorHistory(insertCardSdId));

            // bizChannel is the fixed prefix plus the click source, or "default" when it is empty;
            // e.g. source "banner" gives "android.default.banner" and none gives
            // "android.default.default".
            String bizChannel = "android.default.";
            if (TextUtils.isEmpty(resolveClickFrom())) {
                bizChannel += "default";
            } else {
                bizChannel += resolveClickFrom();
            }
            lxParams.put("bizChannel", bizChannel);
            // The nested map is stored as a JSON string, not as a map.
            historyParams.put("queryParams", JSON.toJSONString(lxParams));
            actionCallback.onComplete(pageContext2, historyParams, map);
        }
        return null;
    }

    /**
     * Gives an empty string when the current activity is not a ChannelActivity. A null or empty
     * getClickFrom is caught by TextUtils.isEmpty in invoke.
     */
    private String resolveClickFrom() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof ChannelActivity) {
            return ((ChannelActivity) activity).getClickFrom();
        }
        return "";
    }
}
