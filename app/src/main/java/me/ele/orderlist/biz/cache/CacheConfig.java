/*
 * Holds the order-list cache settings: an on/off switch and three durations stored in minutes and
 * exposed as milliseconds. The single instance is built lazily through InstanceHolder; its
 * constructor first loads the last values saved in Hawk and then registers an Orange listener for
 * one namespace. Each Orange change re-reads all four values, parses them with fallbacks to the
 * defaults, overwrites the fields and saves them back to Hawk, so the next process start begins
 * from the latest remote values. Getters only read the fields that this callback writes.
 */
package me.ele.orderlist.biz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.orderlist.util.LogUtils2;

/**
 * 缓存的配置管理单例
 * <p>
 * 根据Orange配置，重置Hawk
 */
public final class CacheConfig {

    private static transient IpChange $ipChange;

    private static final String TAG = "OlCacheConfig";
    private static final boolean LOG_ENABLED = true;

    // Orange配置的key
    private static final String ORANGE_NAMESPACE = "android_orderlist_cache"; // Orange命名空间
    private static final String ORANGE_KEY_AVAILABLE = "available";          // 可用开关
    private static final String ORANGE_KEY_DURATION = "duration_threshold";  // 缓存时长阈值

    private static final String ORANGE_KEY_SELF_FETCH_DURATION =
            "map_duration_threshold_self_fetch";    // 自取缓存时长阈
    private static final String ORANGE_KEY_OTHERS_DURATION =
            "map_duration_threshold_others";        // 异地缓存时长阈值

    // Hawk配置的key前缀
    private static final String HAWK_PREFIX = "__orderlist_cache__";

    /**
     * Orange delivers every value as a string; only the exact text "1" switches the cache on.
     */
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";
    private static final long MILLIS_PER_MINUTE = 60 * 1000L;

    // Orange配置默认值
    private static final String DEFAULT_AVAILABLE_VALUE = VALUE_FALSE; // 可用开关
    /**
     * These string defaults match the numeric defaults below, so a missing Orange key and an
     * unparsable value both end at the same number.
     */
    private static final String DEFAULT_DURATION_STR = "7200";         // 缓存时长阈值
    private static final String DEFAULT_SELF_FETCH_STR = "300";        // 自取缓存时长阈
    private static final String DEFAULT_OTHERS_STR = "120";            // 异地缓存时长阈值

    // 缓存配置项
    private static final boolean DEFAULT_AVAILABLE = false;
    private static final long DEFAULT_DURATION = 7200;
    private static final long DEFAULT_SELF_FETCH_DURATION = 300;
    private static final long DEFAULT_OTHERS_DURATION = 120;


    /**
     * These initial values last only until the constructor overwrites them from Hawk; all three
     * durations are minutes, converted to milliseconds on read.
     */
    private boolean available = DEFAULT_AVAILABLE;
    // 单位：分钟
    private long durationMinutes = DEFAULT_DURATION;
    private long selfFetchDurationMinutes = DEFAULT_SELF_FETCH_DURATION;
    private long othersDurationMinutes = DEFAULT_OTHERS_DURATION;

    //--------------------------------------------------------------------------------------------//
    // instance

    private CacheConfig() {
        // Loading from Hawk before registering the listener means an Orange update delivered
        // afterwards replaces the stored values instead of being replaced by them.
        initByHawkConfig();
        registerOrangeListener();
    }

    public static CacheConfig getInstance() {
        IpChange ipChange = $ipChange;
        // InstanceHolder is initialized on its first access, so the constructor, with its Hawk
        // read and listener registration, runs once, lazily, under the JVM's class-initialization
        // locking.
        return AndroidInstantRuntime.support(ipChange, "11405") ? (CacheConfig) ipChange.ipc$dispatch("11405", new Object[0]) : InstanceHolder.INSTANCE;
    }

    //--------------------------------------------------------------------------------------------//
    // getter

    /**
     * 返回开关状态
     */
    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11410") ? ((Boolean) ipChange.ipc$dispatch("11410", new Object[]{this})).booleanValue() : available;
    }

    /**
     * 返回默认缓存时长阈值
     */
    public long getDurationMillis() {
        IpChange ipChange = $ipChange;
        // Minutes times 60,000: the default 7200 minutes gives 432,000,000 ms.
        return AndroidInstantRuntime.support(ipChange, "11384") ? ((Long) ipChange.ipc$dispatch("11384", new Object[]{this})).longValue() : durationMinutes * MILLIS_PER_MINUTE;
    }

    /**
     * 返回自取缓存时长阈值
     */
    public long getSelfFetchDurationMillis() {
        IpChange ipChange = $ipChange;
        // The default 300 minutes gives 18,000,000 ms.
        return AndroidInstantRuntime.support(ipChange, "11397") ? ((Long) ipChange.ipc$dispatch("11397", new Object[]{this})).longValue() : selfFetchDurationMinutes * MILLIS_PER_MINUTE;
    }

    /**
     * 返回异地缓存时长阈值
     */
    public long getOthersDurationMillis() {
        IpChange ipChange = $ipChange;
        // The default 120 minutes gives 7,200,000 ms.
        return AndroidInstantRuntime.support(ipChange, "11389") ? ((Long) ipChange.ipc$dispatch("11389", new Object[]{this})).longValue() : othersDurationMinutes * MILLIS_PER_MINUTE;
    }

    //--------------------------------------------------------------------------------------------//
    // Hawk config

    /**
     * 初始化Hawk配置数据
     */
    private void initByHawkConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11401")) {
            ipChange.ipc$dispatch("11401", new Object[]{this});
            return;
        }
        logDebug("---[initByHawkConfig]------------------------------------------------------------------");
        // Hawk.get returns the saved value when the key exists and the given default otherwise, so
        // a first launch starts from the compiled-in defaults.
        available = Hawk.get(availableKey(), DEFAULT_AVAILABLE);
        durationMinutes = Hawk.get(durationKey(), DEFAULT_DURATION);
        selfFetchDurationMinutes = Hawk.get(selfFetchDurationKey(), DEFAULT_SELF_FETCH_DURATION);
        othersDurationMinutes = Hawk.get(othersDurationKey(), DEFAULT_OTHERS_DURATION);
        logDebug("---[initByHawkConfig]---available-----------------------" + available);
        logDebug("---[initByHawkConfig]---durationThreshold---------------" + durationMinutes);
        logDebug("---[initByHawkConfig]---mapDurationThresholdSelfFetch---" + selfFetchDurationMinutes);
        logDebug("---[initByHawkConfig]---mapDurationThresholdOthers------" + othersDurationMinutes);
    }

    //--------------------------------------------------------------------------------------------//
    // Orange config

    /**
     * 注册Orange配置监听
     */
    private void registerOrangeListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11501")) {
            ipChange.ipc$dispatch("11501", new Object[]{this});
            return;
        }
        // After construction this registration is the only route by which the fields change; the
        // lambda forwards each notification to onOrangeConfigChanged.
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_NAMESPACE},
                (group, args) -> onOrangeConfigChanged(group, args), // Orange配置变化时，再更新
                true
        );
    }

    /**
     * Orange配置变化的回调
     */
    private void onOrangeConfigChanged(String group, Map keys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11417")) {
            ipChange.ipc$dispatch("11417", new Object[]{this, group, keys});
        } else {
            // The group name and the changed-key map are ignored; any change in the namespace
            // re-reads all four values.
            updateByOrangeConfig();
        }
    }

    /**
     * 根据Orange配置，更新
     */
    private void updateByOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11507")) {
            ipChange.ipc$dispatch("11507", new Object[]{this});
            return;
        }
        logDebug("---[updateByOrangeConfig]--------------------------------------------------------------");
        final OrangeConfig config = OrangeConfig.getInstance();
        // Each value falls back twice: the string default passed to getConfig, then the parser's
        // numeric default when the string is empty or not parsable.
        available = parseBoolean(config.getConfig(ORANGE_NAMESPACE, ORANGE_KEY_AVAILABLE, DEFAULT_AVAILABLE_VALUE));
        durationMinutes = parseDuration(config.getConfig(ORANGE_NAMESPACE, ORANGE_KEY_DURATION, DEFAULT_DURATION_STR));
        selfFetchDurationMinutes = parseSelfFetchDuration(config.getConfig(ORANGE_NAMESPACE, ORANGE_KEY_SELF_FETCH_DURATION, DEFAULT_SELF_FETCH_STR));
        othersDurationMinutes = parseOthersDuration(config.getConfig(ORANGE_NAMESPACE, ORANGE_KEY_OTHERS_DURATION, DEFAULT_OTHERS_STR));
        // Saving after every update lets initByHawkConfig restore these values on the next start
        // before any Orange callback arrives; the key helpers are shared with that read path.
        Hawk.put(availableKey(), available);
        Hawk.put(durationKey(), durationMinutes);
        Hawk.put(selfFetchDurationKey(), selfFetchDurationMinutes);
        Hawk.put(othersDurationKey(), othersDurationMinutes);
    }

    //--------------------------------------------------------------------------------------------//
    // parser

    private static boolean parseBoolean(@Nullable String str) {
        IpChange ipChange = $ipChange;
        // Falls back to DEFAULT_AVAILABLE, so an empty or null switch value leaves the cache off.
        return AndroidInstantRuntime.support(ipChange, "11446") ? ((Boolean) ipChange.ipc$dispatch("11446", new Object[]{str})).booleanValue() : parseBooleanOrDefault(str, DEFAULT_AVAILABLE);
    }

    private static long parseDuration(@Nullable String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11470") ? ((Long) ipChange.ipc$dispatch("11470", new Object[]{value})).longValue() : parseLongOrDefault(value, DEFAULT_DURATION);
    }

    private static long parseSelfFetchDuration(@Nullable String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11491") ? ((Long) ipChange.ipc$dispatch("11491", new Object[]{value})).longValue() : parseLongOrDefault(value, DEFAULT_SELF_FETCH_DURATION);
    }

    private static long parseOthersDuration(@Nullable String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11488") ? ((Long) ipChange.ipc$dispatch("11488", new Object[]{value})).longValue() : parseLongOrDefault(value, DEFAULT_OTHERS_DURATION);
    }

    private static boolean parseBooleanOrDefault(@Nullable String value, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11456")) {
            return ((Boolean) ipChange.ipc$dispatch("11456", new Object[]{value, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        logDebug("---[parseBoolean]----------------------------------------------------------------------");
        logDebug("---[parseBoolean]---str---" + value);
        // TextUtils.isEmpty treats both null and "" as empty, so either returns the default
        // without comparing.
        if (TextUtils.isEmpty(value)) {
            logError("---[parseBoolean]---str-is-empty---");
            return defaultValue;
        }
        // Any text other than exactly "1", including "true" or " 1", yields false rather than the
        // default.
        return VALUE_TRUE.equals(value);
    }

    private static long parseLongOrDefault(@Nullable String value, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11477")) {
            return ((Long) ipChange.ipc$dispatch("11477", new Object[]{value, Long.valueOf(defaultValue)})).longValue();
        }
        logDebug("---[parseLong]-------------------------------------------------------------------------");
        logDebug("---[parseLong]---str---" + value);
        if (TextUtils.isEmpty(value)) {
            logError("---[parseLong]---str-is-empty---");
            return defaultValue;
        }
        try {
            // Negative text such as "-5" is accepted as -5; text like "abc", "1.5" or a number
            // beyond the long range throws NumberFormatException and yields the default.
            return Long.parseLong(value);
        } catch (Throwable th) {
            logError("---[parseLong]---error---" + th);
            return defaultValue;
        }
    }

    //--------------------------------------------------------------------------------------------//
    // util

    private static void logDebug(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11431")) {
            ipChange.ipc$dispatch("11431", new Object[]{msg});
        } else if (LOG_ENABLED) {
            LogUtils2.info(TAG, msg);
        }
    }

    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11439")) {
            ipChange.ipc$dispatch("11439", new Object[]{msg});
        } else if (LOG_ENABLED) {
            LogUtils2.warn(TAG, msg);
        }
    }

    private static String availableKey() {
        IpChange ipChange = $ipChange;
        // Produces "__orderlist_cache__.available"; each Hawk key is the prefix, a dot and the
        // matching Orange key, so stored and remote names line up.
        return AndroidInstantRuntime.support(ipChange, "11359") ? (String) ipChange.ipc$dispatch("11359", new Object[0]) : HAWK_PREFIX + "." + ORANGE_KEY_AVAILABLE;
    }

    private static String durationKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11367") ? (String) ipChange.ipc$dispatch("11367", new Object[0]) : HAWK_PREFIX + "." + ORANGE_KEY_DURATION;
    }

    private static String selfFetchDurationKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11379") ? (String) ipChange.ipc$dispatch("11379", new Object[0]) : HAWK_PREFIX + "." + ORANGE_KEY_SELF_FETCH_DURATION;
    }

    private static String othersDurationKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11374") ? (String) ipChange.ipc$dispatch("11374", new Object[0]) : HAWK_PREFIX + "." + ORANGE_KEY_OTHERS_DURATION;
    }

    //--------------------------------------------------------------------------------------------//
    // instance holder

    private static final class InstanceHolder {

        /**
         * Created the first time getInstance touches InstanceHolder, not when CacheConfig itself
         * is loaded.
         */
        private static final CacheConfig INSTANCE = new CacheConfig();
    }
}
