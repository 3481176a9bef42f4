/*
 * Records, per shop id, when a shop was last shown, and reports how many whole hours passed since
 * the previous show. recordShopShow hands the work to a new background thread. There,
 * saveShopTimestamp loads a JSON map of shop id to millisecond timestamp from shared preferences,
 * reports the interval through reportSameShopInterval, stores the current time, lets
 * trimTimestamps cap the map, and writes it back under SHOP_TIMESTAMP_KEY. The interval is
 * reported before the new timestamp overwrites the old one, so it describes the previous show.
 */
package me.ele.newretail.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.newretail.common.track.answer.Tracking;

public class ShopShowTracker {
    private static transient IpChange $ipChange;
    public static final String SHOP_TIMESTAMP_KEY = "show_shop_timestamp";
    /**
     * Trimming starts only when a put makes the map hold more than 200 shops, i.e. at the 201st
     * entry. It cuts the map back to maxTrimmedEntries, 150.
     */
    public final int maxEntries = 200;
    public final int maxTrimmedEntries = 150;
    private static String SAME_SHOP_INTERVAL_EVENT = "show_same_shop_interval";

    /**
     * Each call starts its own thread named "Retail-ShopInfo", so the preference read, JSON
     * parsing and write never run on the caller's thread.
     */
    public void recordShopShow(final String shopId) {
    IpChange $ipChange = ShopShowTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14406")) {
      Object[] objArr = {this, shopId};
      $ipChange.ipc$dispatch("14406", objArr);
      return;
    }
        new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "14420")) {
                Object[] objArr2 = {this};
                $ipChange2.ipc$dispatch("14420", objArr2);
                return;
            }
                try {
                    saveShopTimestamp(shopId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retail-ShopInfo").start();
    }

    private void saveShopTimestamp(String shopId) {
    IpChange $ipChange = ShopShowTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14368")) {
      Object[] objArr = {this, shopId};
      $ipChange.ipc$dispatch("14368", objArr);
      return;
    }
        long currentTime = System.currentTimeMillis();
        String shopInfo = SharedPreferencesUtils2.getString(SHOP_TIMESTAMP_KEY, BaseApplication.get());
        JSONObject shopInfoJson;
        // hours since this shop was last shown, -1 if unknown
        long interval = -1;
        if (!TextUtils.isEmpty(shopInfo)) {
            shopInfoJson = JSON.parseObject(shopInfo);
            Long savedTimestamp = shopInfoJson.getLong(shopId);
            if (savedTimestamp != null) {
                // Computes whole hours by integer division. For example, last shown 3h30m ago
                // gives 12,600,000 ms / 3,600,000 = 3. A saved time equal to or later than now
                // gives -1.
                interval = (currentTime - savedTimestamp) > 0 ? ((currentTime - savedTimestamp) / (1000 * 60 * 60)) : -1;
            }
        } else {
            // No map is stored yet, so an empty one is started and the interval stays -1.
            shopInfoJson = new JSONObject(true);
        }

        reportSameShopInterval(shopId, interval);
        // Overwrites the shop's previous timestamp, so the map holds one entry per shop id.
        shopInfoJson.put(shopId, currentTime);

        // Runs after the insert, so the new shop counts toward the size limit and, carrying the
        // latest timestamp, normally survives the cut.
        trimTimestamps(shopInfoJson);

        SharedPreferencesUtils2.putString(SHOP_TIMESTAMP_KEY, shopInfoJson.toJSONString(), BaseApplication.get());
    }

    // Once more than maxEntries shops are stored, keeps only the most recently shown ones.
    private void trimTimestamps(JSONObject shopInfoJson) {
    IpChange $ipChange = ShopShowTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14355")) {
      Object[] objArr = {this, shopInfoJson};
      $ipChange.ipc$dispatch("14355", objArr);
      return;
    }
        if (shopInfoJson == null || shopInfoJson.size() <= maxEntries) {
            return;
        }

        // Works on the inner map, so clearing and refilling it changes shopInfoJson itself, which
        // the caller then serialises.
        Map<String, Object> map = shopInfoJson.getInnerMap();
        List<Map.Entry<String, Object>> entryList = new ArrayList<>(map.entrySet());

        // Sorts newest first, because a smaller timestamp ranks later. Entries whose values are
        // not Long compare as equal to anything.
        Collections.sort(entryList, new Comparator<Map.Entry<String, Object>>() {
            private static transient IpChange $ipChange;

            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "14452")) {
                Object[] objArr2 = {this, o1, o2};
                return (Integer) $ipChange2.ipc$dispatch("14452", objArr2);
            }
                if (o1 != null && o1.getValue() instanceof Long && o2 != null && o2.getValue() instanceof Long) {
                    if ((Long) o1.getValue() < (Long) o2.getValue()) {
                        return 1;
                    } else if ((Long) o1.getValue() > (Long) o2.getValue()) {
                        return -1;
                    }
                }
                return 0;
            }
        });

        // The list copy keeps the entries after the map is cleared. The first 150 of the list, the
        // newest, are put back.
        map.clear();
        for (int i = 0; i < maxTrimmedEntries && i < entryList.size(); i++) {
            Map.Entry<String, Object> entry = entryList.get(i);
            if (entry != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void reportSameShopInterval(String shopId, long interval) {
    IpChange $ipChange = ShopShowTracker.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14390")) {
      Object[] objArr = {this, shopId, Long.valueOf(interval)};
      $ipChange.ipc$dispatch("14390", objArr);
      return;
    }
        // Sends one business event per show, with the interval as a number and the shop id as the
        // "storeId" parameter.
        Map<String, Number> args = new HashMap<>();
        args.put("interval", interval);
        Tracking.MetricEvent event = Tracking.newBusinessEvent(SAME_SHOP_INTERVAL_EVENT);
        event.putNumbers(args);
        event.putParam("storeId", (Object) shopId);
        event.track();
    }
}
