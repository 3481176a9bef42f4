/*
 * Mist node action that, when invoked with a Map, builds a request parameter map and returns it
 * through the callback. It uses the address data from the injected AddressManager and the click
 * source of the current activity. The inner page parameters are serialized to JSON and stored as
 * one string under queryParams. The callback succeeds only when the tracked current activity is a
 * PackActivity whose showLocationFailDialog() returns a PackFragment; otherwise it reports an
 * error with null data. appService must be injected before invoke runs, because invoke
 * dereferences it.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ActivityTracker;
import me.ele.base.ObjectWatcherUtils;
import me.ele.newretail.common.biz.contract.ChannelSource;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.service.address.AddressManager;
import me.ele.base.utils.LocationUtils;

public class GetInsertCardRequestParamsAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;
    @Inject
    protected AddressManager appService;

    static {
        ReportUtil.addClassCallTime(692383770);
    }

    @Override
    public void invoke(NodeEvent event, String trigger, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16838")) {
            change.ipc$dispatch("16838", new Object[]{this, event, trigger, params, callback});
            return;
        }
        // The action is handed to ObjectWatcherUtils before any early return, so it is watched
        // even when nothing else happens.
        ObjectWatcherUtils.watchObject(this);
        // Returns early only when both params and event.view are null. A null params with a view
        // still falls through but fails the Map test, so no callback is made.
        if (params == null && event.view == null) {
            return;
        }
        // Any params that is not a Map, for example a String, ends the call without calling the
        // callback.
        if (params instanceof Map) {
            Map map = (Map) params;
            // These casts expect String values; a value of another type throws ClassCastException.
            String channel = (String) map.get("channel");
            String itemIds = (String) map.get("itemIds");
            String behor = (String) map.get("");
            Map<String, Object> topParams = new HashMap<>();
            // The address text is decoded as a geohash, with index 0 used as latitude and index 1
            // as longitude.
            double[] location = LocationUtils.decodeGeoHash(this.appService.getAddressText());
            topParams.put("latitude", Double.valueOf(location[0]));
            topParams.put("longitude", Double.valueOf(location[1]));
            topParams.put("cityId", this.appService.getPhone());
            topParams.put("", getPageTypeForChannel(channel));
            topParams.put("", "transformer_page_type");
            Map<String, Object> pageParams = new HashMap<>();
            pageParams.put("channel", channel);
            pageParams.put("fromPage", "channel");
            pageParams.put("mainChannel", "1");
            pageParams.put("searchType", "1");
            pageParams.put("filter_recommend_itemIds", itemIds);
            pageParams.put("behaviour", LBehavor.instance.getBehavorHistory(behor));
            StringBuilder sb = new StringBuilder();
            sb.append("android.default.");
            // Example: with no ChannelSource activity the click-from is empty, so bizChannel is
            // android.default.default. A click-from of home gives android.default.home.
            // TextUtils.isEmpty also treats null as empty.
            sb.append(TextUtils.isEmpty(getCurrentClickFrom()) ? "default" : getCurrentClickFrom());
            pageParams.put("bizChannel", sb.toString());
            // The page parameters are nested as JSON text rather than as a map.
            topParams.put("queryParams", JSON.toJSONString(pageParams));
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // showLocationFailDialog() is only used as a type test here; the built parameters are
            // discarded on the error path.
            if ((activity instanceof PackActivity) && (((PackActivity) activity).showLocationFailDialog() instanceof PackFragment)) {
                callback.success(event, topParams);
            } else {
                callback.error(event, null);
            }
        }
    }

    /**
     * Maps only supermarket to emart_insert_recommend_card; any other channel gives an empty
     * string. The hash comparison is a quick pre-check, and equals decides the match. A null
     * channel throws NullPointerException at hashCode.
     */
    private String getPageTypeForChannel(String channel) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16797")) {
            int i = -1;
            if (channel.hashCode() == -1339606153 && channel.equals("supermarket")) {
                i = 0;
            }
            if (i == 0) {
                return "emart_insert_recommend_card";
            }
            return "";
        }
        return (String) change.ipc$dispatch("16797", new Object[]{this, channel});
    }

    /**
     * Reads the click source only from activities that implement ChannelSource; any other
     * activity, or none, gives an empty string.
     */
    private String getCurrentClickFrom() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16777")) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity instanceof ChannelSource) {
                return ((ChannelSource) activity).getClickFrom();
            }
            return "";
        }
        return (String) change.ipc$dispatch("16777", new Object[]{this});
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16872")) {
            return "getInsertCardRequestParams";
        }
        return (String) change.ipc$dispatch("16872", new Object[]{this});
    }
}
