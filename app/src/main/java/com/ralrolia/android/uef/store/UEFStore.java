/*
 * Turns recorded UEF events into a list of recently visited stores for the signed-in user; init
 * registers the WVUEFStoreAPI bridge plugin. getRecords asks UEF.getRecords for two uefIds
 * filtered by the user's nickname and an expiry time. It then walks the results in the order
 * returned, keeping at most one HistoryStore per store id and at most maxCount in all. Each
 * conversion of a non-empty result also commits a counter with the counts of built and incomplete
 * records.
 */
package com.ralrolia.android.uef.store;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.store.wvplugin.WVUEFStoreAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class UEFStore {

    public static void init() {
        WVPluginManager.registerPlugin("WVUEFStoreAPI", WVUEFStoreAPI.class);
    }

    /**
     * A maxCount of zero or less returns an empty list without querying; a null query result also
     * ends as an empty list.
     */
    public static List<HistoryStore> getRecords(long expiredTimeInMS, int maxCount) {
        if (maxCount <= 0) {
            return new ArrayList<>();
        }
        List<UEFEvent> uefEvents = queryUEFEvents(expiredTimeInMS);
        return uefEventsToHistoryStores(uefEvents, maxCount);
    }

    /**
     * Returns null, and so no records, when there is no AccountFacade or the user is VIP. A blank
     * nickname is stored as an empty user_id property. Both filters share the same expiry and
     * user_id and differ only in uefId.
     */
    private static List<UEFEvent> queryUEFEvents(long expiredTimeInMS) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null) {
            return null;
        }
        if (accountFacade.isVip()) {
            return null;
        }
        String userId = accountFacade.getNickname();
        if (StringUtils.isBlank(userId)) {
            userId = "";
        }
        List<EventFilter> eventFilters = new ArrayList<>();
        EventFilter eventFilter = new EventFilter();
        eventFilter.uefId = "900403";
        eventFilter.expiredTime = expiredTimeInMS;
        eventFilter.updateProperty("user_id", userId);
        eventFilters.add(eventFilter);
        eventFilter = new EventFilter();
        eventFilter.uefId = "9001171";
        eventFilter.expiredTime = expiredTimeInMS;
        eventFilter.updateProperty("user_id", userId);
        eventFilters.add(eventFilter);
        return UEF.getRecords(eventFilters, -1);
    }

    private static List<HistoryStore> uefEventsToHistoryStores(List<UEFEvent> uefEvents,
        int maxCount) {
        List<HistoryStore> historyStores = new ArrayList<>();
        if (uefEvents == null || uefEvents.isEmpty()) {
            return historyStores;
        }
        // storeIds holds stores already built, and exposedStores holds stores seen in a "9001171"
        // event. Either set blocks later events for that store, so order matters. An event for
        // store A from "900403" followed by A from "9001171" keeps A, while the reverse order
        // drops it.
        Set<String> storeIds = new HashSet<>();
        Set<String> exposedStores = new HashSet<>();
        List<Map<String, String>> uefEventProperties = new ArrayList<>();
        for (UEFEvent uefEvent : uefEvents) {
            if (uefEvent == null) {
                continue;
            }
            Map<String, String> properties = uefEvent.getProperties();
            if (properties == null) {
                continue;
            }
            String storeId = properties.get("tb_store_id");
            // Events missing a store id, missing long_restaurant_id outside the newretail biz
            // type, or lacking both name and icon are kept only for the report.
            if (StringUtils.isBlank(storeId)) {
                uefEventProperties.add(properties);
                continue;
            }
            if (storeIds.contains(storeId) || exposedStores.contains(storeId)) {
                continue;
            }
            if ("9001171".equals(uefEvent.getUefId())) {
                exposedStores.add(storeId);
                continue;
            }
            boolean isNewRetail =
                TextUtils.equals(properties.get("lbehavor_biztype"), "newretail");
            String longRestaurantId = properties.get("long_restaurant_id");
            if (!isNewRetail && StringUtils.isBlank(longRestaurantId)) {
                uefEventProperties.add(properties);
                continue;
            }
            String name = properties.get("restaurant_name");
            String icon = properties.get("restaurant_icon");
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                uefEventProperties.add(properties);
                continue;
            }
            HistoryStore historyStore =
                new HistoryStore(name, icon, properties.get("restaurant_id"), storeId,
                    longRestaurantId);
            historyStore.setLocalTime(uefEvent.getBeginTime());
            historyStore.setArgs(LTrackerUtils.copyLogMap(properties));
            historyStores.add(historyStore);
            storeIds.add(storeId);
            // Because the loop stops at maxCount, unCompleted counts only the events examined
            // before the stop.
            if (historyStores.size() >= maxCount) {
                break;
            }
        }
        // The counter's value is the number of incomplete records; its argument carries both
        // counts plus those records' properties as JSON.
        JSONObject report = new JSONObject();
        report.put("completed", historyStores.size());
        report.put("unCompleted", uefEventProperties.size());
        report.put("invalidUEFEvents", JSON.toJSON(uefEventProperties));
        AppMonitor.Counter.commit("UEFStore", "historyRecord", report.toJSONString(),
            uefEventProperties.size());
        return historyStores;
    }

}
