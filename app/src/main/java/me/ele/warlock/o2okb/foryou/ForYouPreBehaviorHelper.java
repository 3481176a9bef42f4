/*
 * Keeps a rolling record of recent clicks in SharedPreferences. addClickInfo stamps each entry
 * with server time (or device time when no TimeService exists), appends it, trims the oldest
 * entries down to the configured maximum (default 5) and saves the whole list. Both public methods
 * share a static cache that is loaded lazily on first use, dropping leading entries older than one
 * day; getClickInfo returns copies without the time field.
 */
package me.ele.warlock.o2okb.foryou;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.adapter.impl.TimeService;

public class ForYouPreBehaviorHelper {

    private static final String SP_NAME = "O2OHome.BlockCache.ForYouBlockBehavior";
    private static final String CLICK_SEQUENCE_KEY = "clickSequence";

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int DEFAULT_MAX_COUNT = 5;

    /**
     * The in-memory list shared by both public methods; expired entries are dropped only when it
     * is loaded.
     */
    private static JSONArray sequenceCache = null;

    public static void addClickInfo(JSONObject clickInfo) {
        if (sequenceCache == null) {
            sequenceCache = loadClickSequence();
        }

        // The caller's object itself is stamped and stored.
        clickInfo.put("time", getCurrentTime());
        sequenceCache.add(clickInfo);

        int count = getMaxCount();
        // Drops the oldest first; with a maximum of 5 and 6 entries, the first entry is removed.
        while (sequenceCache.size() > count) {
            sequenceCache.remove(0);
        }

        saveClickSequence(sequenceCache);
    }

    public static JSONArray getClickInfo() {
        if (sequenceCache == null) {
            sequenceCache = loadClickSequence();
        }

        JSONArray result = new JSONArray();
        for (int i = 0; i < sequenceCache.size(); i++) {
            // Cloned, so removing time does not change the cached entry.
            JSONObject info = (JSONObject) sequenceCache.getJSONObject(i).clone();
            info.remove("time");
            result.add(info);
        }

        return result;
    }


    private static void saveClickSequence(JSONArray clickSequence) {
        BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(CLICK_SEQUENCE_KEY, clickSequence.toJSONString()).apply();
    }

    private static JSONArray loadClickSequence() {
        SharedPreferences preferences = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(CLICK_SEQUENCE_KEY, null);
        JSONArray jsonArray = null;
        if (json != null) {
            Object obj = JSON.parse(json);
            if (obj instanceof JSONArray) {
                jsonArray = (JSONArray) obj;

                // Only leading entries are checked, since entries are appended in time order; the
                // loop stops at the first entry that is less than a day old.
                while (!jsonArray.isEmpty()) {
                    JSONObject info = jsonArray.getJSONObject(0);
                    if (getCurrentTime() - info.getLongValue("time") > ONE_DAY_MILLIS) {//只记录一天内的点击 过期清理
                        jsonArray.remove(0);
                    } else {
                        break;
                    }
                }
                return jsonArray;
            }
        }

        // A missing or non-array value yields an empty list.
        return new JSONArray();
    }

    private static int getMaxCount() {
        return ConfigService.get().getInteger("O2O_HOMEPAGE_YOUMAYLIKE_FRONTBEHAVIOR_COUNT", DEFAULT_MAX_COUNT);
    }

    private static long getCurrentTime() {
        TimeService timeService = TimeService.getInstance();
        return (timeService != null) ? timeService.getServerTime() : System.currentTimeMillis();
    }
}
