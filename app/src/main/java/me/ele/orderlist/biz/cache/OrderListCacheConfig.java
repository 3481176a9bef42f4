/*
 * Holds the order-list cache settings: an on/off flag and three durations kept in minutes and
 * handed out in milliseconds. The lazily created singleton first loads the last saved values from
 * Hawk, falling back to built-in defaults. It then registers an Orange listener for the
 * android_orderlist_cache group. Each Orange update re-reads all four keys as strings and parses
 * them, using defaults for empty or malformed text. It then assigns the fields and writes them
 * back to Hawk, so the next launch starts from the latest remote values.
 */
package me.ele.orderlist.biz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.orderlist.logging.LogUtils2;

public final class OrderListCacheConfig {

    /**
     * The holder idiom defers creation until the first call, and class initialization makes that
     * creation happen once even under concurrent calls.
     */
    public static OrderListCacheConfig getInstance() {
        return CacheConfigHolder.INSTANCE;
    }

    private static final class CacheConfigHolder {
        // private static -> 自身不受外部影响。
        // 内部类 -> 外部类加载时，不会被加载。
        private static final OrderListCacheConfig INSTANCE = new OrderListCacheConfig();
    }

    /**
     * Hawk is read before the listener is registered, so any Orange update applied afterwards
     * replaces the stored values instead of being replaced by them.
     */
    private OrderListCacheConfig() {
        initByHawkConfig();
        registerOrangeListener();
    }

    /* public calling */

    public boolean isAvailable() {
        return available;
    }

    public long getDurationThresholdMillis() {
        // Stored minutes become milliseconds here; with the default 7200 minutes this returns 7200
        // * 60000 = 432000000 ms, which is 120 h.
        return durationThreshold * MILLIS_PER_MINUTE;
    }

    public long getMapDurationSelfFetchMillis() {
        return mapDurationSelfFetch * MILLIS_PER_MINUTE;
    }

    public long getMapDurationOthersMillis() {
        return mapDurationOthers * MILLIS_PER_MINUTE;
    }

    /* data */

    private boolean available = DEFAULT_AVAILABLE;
    private long durationThreshold = DEFAULT_DURATION_MINUTES;
    private long mapDurationSelfFetch = DEFAULT_SELF_FETCH_MINUTES;
    private long mapDurationOthers = DEFAULT_OTHERS_MINUTES;

    private void initByHawkConfig() {
        logInfo("---[initByHawkConfig]------------------------------------------------------------------");

        // Each Hawk.get falls back to the matching constant when nothing has been saved under that
        // key, for example before any Orange update has ever been persisted.
        available = Hawk.get(availableHawkKey(), DEFAULT_AVAILABLE);
        durationThreshold = Hawk.get(durationHawkKey(), DEFAULT_DURATION_MINUTES);
        mapDurationSelfFetch = Hawk.get(selfFetchHawkKey(), DEFAULT_SELF_FETCH_MINUTES);
        mapDurationOthers = Hawk.get(othersHawkKey(), DEFAULT_OTHERS_MINUTES);

        logInfo("---[initByHawkConfig]---available-----------------------" + available);
        logInfo("---[initByHawkConfig]---durationThreshold---------------" + durationThreshold);
        logInfo("---[initByHawkConfig]---mapDurationThresholdSelfFetch---" + mapDurationSelfFetch);
        logInfo("---[initByHawkConfig]---mapDurationThresholdOthers------" + mapDurationOthers);
    }

    /* hawk-key */

    private static final String HAWK_PREFIX = "__orderlist_cache__";

    /**
     * Each key is the prefix, a dot and the Orange key name, e.g. "__orderlist_cache__.available",
     * so a Hawk entry maps directly to its Orange key.
     */
    private static String availableHawkKey() {
        return HAWK_PREFIX + "." + KEY_AVAILABLE;
    }

    private static String durationHawkKey() {
        return HAWK_PREFIX + "." + KEY_DURATION_THRESHOLD;
    }

    private static String selfFetchHawkKey() {
        return HAWK_PREFIX + "." + KEY_MAP_DURATION_SELF_FETCH;
    }

    private static String othersHawkKey() {
        return HAWK_PREFIX + "." + KEY_MAP_DURATION_OTHERS;
    }

    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";

    private static final long MILLIS_PER_MINUTE = 60 * 1000L;

    private static final boolean DEFAULT_AVAILABLE = false;
    /**
     * These minute counts equal the Orange string defaults below, so a missing Orange key and a
     * missing Hawk entry lead to the same value.
     */
    private static final long DEFAULT_DURATION_MINUTES = 120 * 60L; // 7200min = 120h
    private static final long DEFAULT_SELF_FETCH_MINUTES = 5 * 60L; // 300min = 5h
    private static final long DEFAULT_OTHERS_MINUTES = 2 * 60L; // 120min = 2h

    /* orange */

    private void registerOrangeListener() {
        OrderListCacheConfig config = this;
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, (group, groupData) -> config.onOrangeConfigChanged(group, groupData), true);
    }

    private void onOrangeConfigChanged(String configName, Map configDatas) {
        // The handler ignores which group and data changed and re-reads every key, so any change
        // in the group refreshes all four settings at once.
        updateByOrangeConfig();
    }

    private void updateByOrangeConfig() {
        logInfo("---[updateByOrangeConfig]--------------------------------------------------------------");

        OrangeConfig orangeConfig = OrangeConfig.getInstance();

        // Each key is read as text with a string default that matches the numeric default, then
        // parsed below.
        String availableStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_AVAILABLE, DEFAULT_AVAILABLE_VALUE);
        String durationStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_DURATION_THRESHOLD, DEFAULT_DURATION_VALUE);
        String selfFetchStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_MAP_DURATION_SELF_FETCH, DEFAULT_SELF_FETCH_VALUE);
        String othersStr = orangeConfig.getConfig(ORANGE_GROUP, KEY_MAP_DURATION_OTHERS, DEFAULT_OTHERS_VALUE);

        available = parseAvailable(availableStr);
        durationThreshold = parseDurationThreshold(durationStr);
        mapDurationSelfFetch = parseMapDurationSelfFetch(selfFetchStr);
        mapDurationOthers = parseMapDurationOthers(othersStr);

        // Persisting the parsed values lets the next initByHawkConfig start from them rather than
        // from the built-in defaults.
        Hawk.put(availableHawkKey(), available);
        Hawk.put(durationHawkKey(), durationThreshold);
        Hawk.put(selfFetchHawkKey(), mapDurationSelfFetch);
        Hawk.put(othersHawkKey(), mapDurationOthers);
    }

    /* orange-key */

    private static final String ORANGE_GROUP = "android_orderlist_cache";
    private static final String KEY_AVAILABLE = "available";
    private static final String KEY_DURATION_THRESHOLD = "duration_threshold";
    private static final String KEY_MAP_DURATION_SELF_FETCH = "map_duration_threshold_self_fetch";
    private static final String KEY_MAP_DURATION_OTHERS = "map_duration_threshold_others";

    private static final String DEFAULT_AVAILABLE_VALUE = "0";
    private static final String DEFAULT_DURATION_VALUE = "7200";
    private static final String DEFAULT_SELF_FETCH_VALUE = "300";
    private static final String DEFAULT_OTHERS_VALUE = "120";

    private static boolean parseAvailable(@Nullable String available) {
        return parseBooleanOrDefault(available, DEFAULT_AVAILABLE);
    }

    private static long parseDurationThreshold(@Nullable String threshold) {
        return parseLongOrDefault(threshold, DEFAULT_DURATION_MINUTES);
    }

    private static long parseMapDurationSelfFetch(@Nullable String threshold) {
        return parseLongOrDefault(threshold, DEFAULT_SELF_FETCH_MINUTES);
    }

    private static long parseMapDurationOthers(@Nullable String threshold) {
        return parseLongOrDefault(threshold, DEFAULT_OTHERS_MINUTES);
    }

    private static boolean parseBooleanOrDefault(@Nullable String str, boolean def) {
        logInfo("---[parseBoolean]----------------------------------------------------------------------");
        logInfo("---[parseBoolean]---str---" + str);

        // Null or empty text keeps the default, which is false for the available flag.
        if (TextUtils.isEmpty(str)) {
            logError("---[parseBoolean]---str-is-empty---");
            return def;
        }
        else {
            // Only "1" turns the flag on; any other non-empty text, "0" or "true" included, parses
            // to false.
            return VALUE_TRUE.equals(str);
        }
    }

    private static long parseLongOrDefault(@Nullable String str, long def) {
        logInfo("---[parseLong]-------------------------------------------------------------------------");
        logInfo("---[parseLong]---str---" + str);

        if (TextUtils.isEmpty(str)) {
            logError("---[parseLong]---str-is-empty---");
            return def;
        }
        else {
            try {
                // Text such as "abc" or "1.5" throws NumberFormatException and falls back to the
                // default. Negative numbers such as "-5" parse and are kept as they are.
                return Long.parseLong(str);
            } catch (Throwable t) {
                logError("---[parseLong]---error---" + t);
                return def;
            }
        }
    }

    /* log */

    private static final String TAG = "OlCacheConfig";
    /**
     * DEBUG is fixed at true, so the info logs are always written.
     */
    private static final boolean DEBUG = true;

    private static void logInfo(@NonNull String msg) {
        if (!DEBUG) return;
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

}
