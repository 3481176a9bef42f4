/*
 * Card whose presenter is a new AtmosphereAgent and whose view is a placeholder, plus static
 * checks that AtmosphereAgent.bindCardModel uses before trusting cached fields. isCacheAvailable
 * rejects the cache outright when snapshot screenshots or snapshot caching are enabled. Otherwise
 * it matches the current day and hour against the effectiveDateTime schedule in the first supply
 * detail. If there is no schedule or parsing throws, it falls back to comparing a stored time
 * against a configured duration.
 */
package me.ele.homepage.view.component.card.atmosphere;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.load.ElderAwareCache;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.view.component.themefloor.ThemeFloorCard;
import me.ele.homepage.view.component.themefloor.ThemeFloorPresenter;
import me.ele.warlock.guide.BizRegistry;

public class CardCacheHelper extends ThemeFloorCard<View> {

    public static final String ATMOSPHERE_KEY = "home_navigation_atmosphere";
    public static final String ATMOSPHERE_KEY_ALT = "home_navigation_atmosphere";
    private static final String TAG = "AtmosphereCard";

    /**
     * Locale.US keeps the formatted digits ASCII, so Integer.parseInt can read them. HH gives 00
     * to 23, and for example "09" parses to 9.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH", Locale.US);

    private static transient IpChange $ipChange;

    @Override
    protected ThemeFloorPresenter createPresenter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48296") ? (ThemeFloorPresenter) ipChange.ipc$dispatch("48296", new Object[]{this}) : new AtmosphereAgent();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48315") ? (View) ipChange.ipc$dispatch("48315", new Object[]{this, parent}) : createPlaceholderView(parent);
    }

    /**
     * Returns whether cached atmosphere fields may be shown now. A schedule found in the fields
     * decides alone, whether true or false. Only empty data, an empty effectiveDateTime or a
     * thrown exception reach the time-window fallback.
     */
    public static boolean isCacheAvailable(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48289")) {
            return ((Boolean) ipChange.ipc$dispatch("48289", new Object[]{fields})).booleanValue();
        } else if (HomeSnapshotCache.getInstance().isScreenshotEnabled() || HomeSnapshotCache.getInstance().isCacheEnabled()) {
            return false;
        } else {
            boolean isEffective;
            long now = System.currentTimeMillis();
            JSONObject data = BizRegistry.getDefault().getFirstSupplyDetail(fields);
            boolean error = false;
            if (CollectionUtils2.isMapNotEmpty(data)) {
                String dateStr = data.getString("effectiveDateTime");
                if (!TextUtils.isEmpty(dateStr)) {
                    try {
                        Date date = new Date(now);
                        int day = Integer.parseInt(DATE_FORMAT.format(date));
                        int hour = Integer.parseInt(HOUR_FORMAT.format(date));
                        // Example: the current hour is 9. A schedule mapping today's day value to
                        // [8, 9, 10] returns true. One mapping it to [20] returns false
                        // immediately, without the fallback.
                        isEffective = isEffective(day, hour, parseEffectiveDates(dateStr));
                        AppLogger.logInfoFormat("HomePage", TAG, "from fields: %s, %s, %s, %s", Boolean.valueOf(isEffective), Integer.valueOf(day), Integer.valueOf(hour), dateStr);
                        return isEffective;
                    } catch (Throwable throwable) {
                        // Bad JSON, a non-numeric key or a non-array value lands here, is logged,
                        // and drops through to the time-window check.
                        AppLogger.logErrorThrowable("HomePage", TAG, throwable, "cacheAvailable");
                    }
                }
            }
            // fall back to the configured duration since the stored time
            long atmosphereTime = ElderAwareCache.getInstance().getLong("time", 0L);
            long orangeDuration = HomeCacheConfig.getInstance().getAtmosphereCacheDuration();
            // Inclusive window. Example: stored 1000 ms ago with a 3600000 ms duration gives 1000
            // <= 3600000, so the result is true. Despite its name, error holds this in-window
            // result.
            if (now - atmosphereTime <= orangeDuration) {
                error = true;
            }
            AppLogger.logInfoFormat("HomePage", TAG, "from orange: %s, %s, %s", error, Long.valueOf(atmosphereTime), Long.valueOf(orangeDuration));
            return error;
        }
    }

    // parses a JSON object of yyyyMMdd date keys to arrays of hours
    private static Map<Integer, List<Integer>> parseEffectiveDates(String edDateTime) {
        // Returns an empty map for empty input. Each key is parsed with Integer.parseInt and each
        // array element read with getIntValue. A non-numeric key or a non-array value throws, and
        // isCacheAvailable's catch handles it.
        Map<Integer, List<Integer>> dates;
        List<Integer> hours;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48323")) {
            return (Map) ipChange.ipc$dispatch("48323", new Object[]{edDateTime});
        }
        dates = new HashMap<>();
        if (!TextUtils.isEmpty(edDateTime)) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(edDateTime).entrySet()) {
                String dateStr = entry.getKey();
                JSONArray hoursArr = (JSONArray) entry.getValue();
                int date = Integer.parseInt(dateStr);
                hours = new ArrayList<>();
                // The list is put into the map before it is filled. The map holds the same
                // instance, so it sees every hour added below.
                dates.put(Integer.valueOf(date), hours);
                for (int i = 0; i < hoursArr.size(); i++) {
                    hours.add(Integer.valueOf(hoursArr.getIntValue(i)));
                }
            }
        }
        return dates;
    }

    /**
     * Returns false for an empty or missing schedule. Otherwise the entry whose key equals the day
     * decides: true only if its hour list is non-empty and contains the hour. Map keys are unique,
     * so at most one entry can match.
     */
    private static boolean isEffective(int date, int hour, Map<Integer, List<Integer>> effectiveDates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48302")) {
            return ((Boolean) ipChange.ipc$dispatch("48302", new Object[]{Integer.valueOf(date), Integer.valueOf(hour), effectiveDates})).booleanValue();
        }
        if (CollectionUtils2.isMapEmpty(effectiveDates)) {
            return false;
        }
        for (Map.Entry<Integer, List<Integer>> entry : effectiveDates.entrySet()) {
            if (date == entry.getKey().intValue()) {
                List<Integer> hours = entry.getValue();
                return CollectionUtils2.isCollectionNotEmpty(hours) && hours.contains(Integer.valueOf(hour));
            }
        }
        return false;
    }
}
