/*
 * Decides whether the cached home-page navigation atmosphere may still be shown, and renders the
 * card itself as a plain spacer driven by an AtmosphereAgent controller. isAvailable rejects the
 * cache whenever snapshot screenshot or snapshot cache mode is on. Otherwise, if the fields carry
 * an effectiveDateTime JSON schedule, the current day and hour are checked against it through
 * parseSchedule and isEffective. If there is no schedule, or parsing it fails, the result instead
 * depends on how old the stored cache timestamp is.
 */
package me.ele.homepage.view.component.atmosphere;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.load.HomeCache;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.view.component.base.BaseCardRenderer;
import me.ele.homepage.view.component.base.CardController;

public class AtmosphereCard extends BaseCardRenderer<View> {
    public static final String ATMOSPHERE_KEY = "home_navigation_atmosphere";
    public static final String ATMOSPHERE_CONFIG_KEY = "home_navigation_atmosphere";
    private static final String LOG_TAG = "AtmosphereCard";
    /**
     * Days become eight-digit yyyyMMdd strings, which are parsed to int so they can match the
     * integer keys built by parseSchedule.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd",
            Locale.US); //用于转化时间, 粒度为天
    /**
     * "HH" gives 00 to 23, so "07" parses to 7 and matches plain hour numbers in the schedule
     * arrays.
     */
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH",
            Locale.US); //用于转化时间, 粒度为小时

    @Override
    protected CardController createController() {
        return new AtmosphereAgent();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The card has no content of its own in this renderer, only a spacer view.
        return createSpacerView(parent);
    }

    /**
     * 判断缓存是否可用，过期就不使用
     */
    public static boolean isAvailable(JSONObject fields) {
        // Either snapshot mode rejects the cached atmosphere before any time check runs.
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled() ||
                HomeSnapshotCache.getInstance().isCacheEnabled()) {
            return false;
        }

        // One timestamp serves both the schedule check and the fallback age check, so the two
        // cannot disagree about "now".
        long atmosphereTimestamp = System.currentTimeMillis();
        if (CollectionUtils2.isNotEmpty(fields)) {
            String effectiveDateTime = fields.getString("effectiveDateTime");
            if (!TextUtils.isEmpty(effectiveDateTime)) {
                try {
                    Date now = new Date(atmosphereTimestamp);
                    int date = Integer.parseInt(DATE_FORMAT.format(now));
                    int hour = Integer.parseInt(HOUR_FORMAT.format(now));
                    Map<Integer, List<Integer>> scheduleMap = parseSchedule(effectiveDateTime);
                    // A schedule that parses decides alone, with no fallback: for
                    // {"<today>":[9,10]}, hour 10 gives true and hour 11 gives false.
                    boolean effective = isEffective(date, hour, scheduleMap);
                    AppLogger.logInfo("HomePage", LOG_TAG, "from fields: %s, %s, %s, %s", effective, date, hour, effectiveDateTime);
                    return effective;
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable("HomePage", LOG_TAG, throwable, "cacheAvailable");
                }
            }
        }

        // With no stored "time" the default 0 makes the elapsed time the whole epoch, so the
        // result is almost surely false.
        long atmosphereCachedTimestamp = HomeCache.getInstance().getLong("time", 0L);
        long atmosphereDuration = HomeCacheConfig.getInstance().getAtmosphereCacheDuration();
        // Worked case: a cache stored 1000 ms ago with a duration of 3600000 gives 1000 <=
        // 3600000, so true.
        boolean ret = (atmosphereTimestamp - atmosphereCachedTimestamp) <= atmosphereDuration;
        AppLogger.logInfo("HomePage", LOG_TAG, "from orange: %s, %s, %s", ret, atmosphereCachedTimestamp, atmosphereDuration);
        return ret;
    }

    private static Map<Integer, List<Integer>> parseSchedule(String effectiveDateTime) {
        Map<Integer, List<Integer>> scheduleMap = new HashMap<>();
        if (TextUtils.isEmpty(effectiveDateTime)) {
            return scheduleMap;
        }
        JSONObject sceneJson = JSON.parseObject(effectiveDateTime);
        Set<Map.Entry<String, Object>> entrySet = sceneJson.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String dateStr = entry.getKey();
            // A value that is not an array throws here; isAvailable catches it.
            JSONArray hours = (JSONArray) entry.getValue();
            // A key that is not numeric throws NumberFormatException. Keys such as "07" and "7"
            // collapse to the same int, and the later one wins.
            int date = Integer.parseInt(dateStr);
            List<Integer> hourList = new ArrayList<>();
            scheduleMap.put(date, hourList);
            for (int i = 0; i < hours.size(); i++) {
                int hour = hours.getIntValue(i);
                hourList.add(hour);
            }
        }
        return scheduleMap;
    }

    private static boolean isEffective(int date, int hour, Map<Integer, List<Integer>> scheduleMap) {
        // An empty schedule such as "{}" yields false, not the age check.
        if (CollectionUtils2.isEmpty(scheduleMap)) {
            return false;
        }
        Set<Map.Entry<Integer, List<Integer>>> entrySet = scheduleMap.entrySet();
        for (Map.Entry<Integer, List<Integer>> entry : entrySet) {
            int dateK = entry.getKey();
            if (date == dateK) {
                List<Integer> hourV = entry.getValue();
                // A matching day with an empty hour list is skipped, so the method ends with
                // false.
                if (CollectionUtils2.isNotEmpty(hourV)) {
                    return hourV.contains(hour);
                }
            }
        }
        return false;
    }

}
