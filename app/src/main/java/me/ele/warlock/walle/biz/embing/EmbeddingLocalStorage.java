/*
 * Stores the last geoHash and a per-day count of index requests in a private preferences file. The
 * count is saved together with the date it belongs to, so getTodayRequestCount returns 0 once the
 * local date differs, and the counter resets each day without being cleared. Writes use commit(),
 * so they finish before the save methods return.
 */
package me.ele.warlock.walle.biz.embing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.ele.base.BaseApplication;

public class EmbeddingLocalStorage {
    private static final String prefsName = "eleme_walle_embing";
    private static final String geoHashKey = "eleme_embing_geohash";
    private static final String requestDateKey = "eleme_embing_index_request_date";
    private static final String requestCountKey = "eleme_embing_index_request_count";

    private SharedPreferences prefs;
    private SimpleDateFormat dateFormat;

    public EmbeddingLocalStorage() {
        prefs = BaseApplication.get().getSharedPreferences(prefsName, BaseApplication.get().MODE_PRIVATE);
        // The date string is built from the device's current date, so the daily reset follows the
        // local calendar day.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }


    /**
     * 保存geohash
     */
    public void saveGeoHash(String geoHash) {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putString(geoHashKey, geoHash);
            editor.commit();
        }
    }


    /**
     * 获取geohash
     */
    public String getGeoHash() {
        return prefs.getString(geoHashKey, null);
    }


    /**
     * 获取上一次请求index的日期，格式：YYYY-MM-DD
     */
    private String getLastRequestDate() {
        return prefs.getString(requestDateKey, null);
    }


    /**
     * 获取今日请求index的次数
     */
    public int getTodayRequestCount() {
        String today = dateFormat.format(new Date());
        String lastDate = getLastRequestDate();
        // Example: a count of 3 saved under yesterday's date reads as 0 today; a missing date also
        // reads as 0.
        if (!TextUtils.isEmpty(lastDate)) {
            if (today.equals(lastDate)) {
                return prefs.getInt(requestCountKey, 0);
            }
        }
        return 0;
    }


    /**
     * 保存今日请求index的次数
     */
    public void saveTodayRequestCount(int count) {
        // Every save stamps today's date, so writing 1 after a 0 read on a new day starts that
        // day's count.
        String today = dateFormat.format(new Date());
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putString(requestDateKey, today);
            editor.putInt(requestCountKey, count);
            editor.commit();
        }
    }
}
