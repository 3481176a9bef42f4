/*
 * Serves homepage feed feature flags and numeric settings from the OrangeConfig namespace and
 * keeps a copy in a SharedPreferences file with the same name. The single instance is built lazily
 * by the holder class. Its constructor opens the preferences and registers a listener that copies
 * a fixed set of remote keys into them whenever the namespace updates. Reads go through
 * getConfigOrPref: a non-empty remote value wins, then the stored preference, then the caller's
 * default. isFlagEnabled and getIntConfig turn that string into a boolean or an int. Apart from
 * the constructors, each method first checks the $ipChange dispatch hook.
 */
package me.ele.homepage.feeds.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Objects;

import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.foundation.Application;

/**
 * Only getInstance hands out an object, because the constructor is private.
 */
public class FeedsConfig {
    /**
     * Checked at the start of each method. When AndroidInstantRuntime.support accepts it for that
     * method's id string, ipc$dispatch gets this and the arguments as an Object array, and its
     * cast result replaces the method's own body.
     */
    private static transient IpChange $ipChange;

    /**
     * INSTANCE is created when this holder class is first initialized, which is on the first
     * getInstance call. JVM class initialization runs the constructor once, even if several
     * threads call at the same time.
     */
    private static class SingletonHolder {
        private static final FeedsConfig INSTANCE = new FeedsConfig();

        private SingletonHolder() {
        }
    }

    /**
     * Used both when mirroring remote values and when reading scrollHandleConfig, so it must stay
     * in the encoded form that getScrollHandleConfig unzips and parses.
     */
    private static final String DEFAULT_SCROLL_HANDLE_CONFIG = "H4sIAAAAAAAAAIuuViqpLEhVslLyCU/MyUlV0lFKyqwCcj3yc1MLEtNTgzPyC3wyi0uCk4vyc3KUamMBrMk9AjIAAAA=";
    /**
     * Each key names both the remote OrangeConfig entry and the preference it falls back to, so
     * the two must keep the same spelling.
     */
    private static final String EDGE_LAST_EXPOSURE_COUNT_KEY = "edgeLastExposureCount";
    private static final String EDGE_MODEL_MAX_SIZE_KEY = "edgeModelMaxSize";
    private static final String EDGE_REFRESH_FIRST_KEY = "edgeRefreshFirst";
    private static final String EDGE_REFRESH_UN_EXPO_MAX_KEY = "edgeRefreshUnExpoMax";
    private static final String EDGE_REFRESH_UN_EXPO_MIN_KEY = "edgeRefreshUnExpoMin";
    private static final String EDGE_SW_SWIPE_GAP_TIME_KEY = "edgeSwSwipeGapTime";
    private static final String ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR_KEY = "enableEdgeRefreshWhenPageAppear";
    private static final String ENABLE_HOME_EDGE_REFRESH3_KEY = "enableHomeEdgeRefresh3";
    private static final String ENABLE_HOME_EDGE_REFRESH_KEY = "enableHomeEdgeRefresh";
    private static final String ENABLE_HOME_EDGE_RERANK3_KEY = "enableHomeEdgeRerank3";
    private static final String ENABLE_HOME_EDGE_RERANK_KEY = "enableHomeEdgeRerank";
    private static final String ENABLE_HOME_EDGE_SWIND3_KEY = "enableHomeEdgeSWind3";
    private static final String ENABLE_HOME_EDGE_SWIND_KEY = "enableHomeEdgeSWind";
    private static final String ENABLE_LIST_FIELDS_OPT_KEY = "enableListFieldsOpt";
    private static final String ENABLE_LIST_KB_POI_KEY = "enableListKbPoi";
    private static final String ENABLE_OLD_WIND_T1_KEY = "enableOldWindT1";
    private static final String ENABLE_OLD_WIND_T3_KEY = "enableOldWindT3";
    private static final String ENABLE_RECOM_TIME_REPORT_KEY = "enableRecomTimeReport";
    private static final String ENABLE_SCROLL_HANDLER_KEY = "enableScrollHandler";
    private static final String FEEDS_CACHE_KEY = "feedsCache";
    private static final String FILTER_PANEL_USING_MTOP_KEY = "filterPanelUsingMtop";
    private static final String HOME_NEW_FILTER_KEY = "home_new_filter";
    private static final String HOME_OPT_LIST_CONFIG_KEY = "home_opt_list_config";
    private static final String HOME_PAGE_VIEW_STOP_SCROLL_KEY = "homePageViewStopScroll";
    private static final String LIST_SYNC_DOWNLOAD_MIST_KEY = "list_sync_download_mist";
    /**
     * ORANGE_NAMESPACE picks the remote group for every lookup and for the listener, while
     * PREFS_NAME picks the local file. They are separate constants that happen to share a value.
     */
    private static final String ORANGE_NAMESPACE = "eleme_homepage_feeds";
    private static final String PREFS_NAME = "eleme_homepage_feeds";
    private static final String SCROLL_HANDLE_CONFIG_KEY = "scrollHandleConfig";
    private static final String SCROLL_HANDLE_COUNT_KEY = "scrollHandleCount";
    private static final String SCROLL_HANDLE_INTERVAL_KEY = "scrollHandleInterval";
    private static final String SHOPLIST_CACHE_ENABLE_KEY = "shoplist_cache_enable";
    private static final String SHOPLIST_REFRESH_ENABLE_KEY = "shoplist_refresh_enable";
    private static final String SW_DROP_SCROLL_OUT_COUNT_KEY = "swDropScrollOutCount";
    private static final String UNIQUE_BY_RESTAURANT_ID_KEY = "uniqueByRestaurantId";
    /**
     * The local store behind every fallback read. onOrangeConfigChanged, putStringPref,
     * putBooleanPref and removePref write to it, and it is assigned once in the constructor.
     */
    private final SharedPreferences prefs;

    private FeedsConfig() {
        // Mode 0 is Context.MODE_PRIVATE. prefs is assigned before the listener is registered, so
        // a callback that writes through it finds it set.
        this.prefs = Application.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        // The lambda passes the namespace and the update map on. The map is only tested for
        // emptiness; every value stored afterwards is read again from OrangeConfig.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, (namespace, map) -> onOrangeConfigChanged(namespace, map), true);
    }

    // Mirrors the current remote values into local preferences so they survive until the next update.
    private void onOrangeConfigChanged(String namespace, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43435")) {
            ipChange.ipc$dispatch("43435", new Object[]{this, namespace, map});
        } else if (!CollectionUtils2.isEmpty(map)) {
            // All keys go into one editor and are saved by a single apply, which updates the
            // in-memory preferences at once and writes to disk in the background. Most keys fall
            // back to the empty string when absent remotely. The five scroll and exposure keys use
            // defaults that match their getters, for example "8" for scrollHandleCount, so the
            // stored copy reads the same as the getter's own default.
            this.prefs.edit().putString(ENABLE_LIST_KB_POI_KEY, getOrangeConfig(ENABLE_LIST_KB_POI_KEY, "")).putString(HOME_OPT_LIST_CONFIG_KEY, getOrangeConfig(HOME_OPT_LIST_CONFIG_KEY, "")).putString(LIST_SYNC_DOWNLOAD_MIST_KEY, getOrangeConfig(LIST_SYNC_DOWNLOAD_MIST_KEY, "")).putString(SHOPLIST_CACHE_ENABLE_KEY, getOrangeConfig(SHOPLIST_CACHE_ENABLE_KEY, "")).putString(SHOPLIST_REFRESH_ENABLE_KEY, getOrangeConfig(SHOPLIST_REFRESH_ENABLE_KEY, "")).putString(HOME_NEW_FILTER_KEY, getOrangeConfig(HOME_NEW_FILTER_KEY, "")).putString(FILTER_PANEL_USING_MTOP_KEY, getOrangeConfig(FILTER_PANEL_USING_MTOP_KEY, "")).putString(ENABLE_HOME_EDGE_RERANK_KEY, getOrangeConfig(ENABLE_HOME_EDGE_RERANK_KEY, "")).putString(ENABLE_HOME_EDGE_REFRESH_KEY, getOrangeConfig(ENABLE_HOME_EDGE_REFRESH_KEY, "")).putString(ENABLE_RECOM_TIME_REPORT_KEY, getOrangeConfig(ENABLE_RECOM_TIME_REPORT_KEY, "")).putString(ENABLE_HOME_EDGE_RERANK3_KEY, getOrangeConfig(ENABLE_HOME_EDGE_RERANK3_KEY, "")).putString(ENABLE_HOME_EDGE_REFRESH3_KEY, getOrangeConfig(ENABLE_HOME_EDGE_REFRESH3_KEY, "")).putString(EDGE_REFRESH_FIRST_KEY, getOrangeConfig(EDGE_REFRESH_FIRST_KEY, "")).putString(EDGE_MODEL_MAX_SIZE_KEY, getOrangeConfig(EDGE_MODEL_MAX_SIZE_KEY, "")).putString(EDGE_REFRESH_UN_EXPO_MIN_KEY, getOrangeConfig(EDGE_REFRESH_UN_EXPO_MIN_KEY, "")).putString(EDGE_REFRESH_UN_EXPO_MAX_KEY, getOrangeConfig(EDGE_REFRESH_UN_EXPO_MAX_KEY, "")).putString(ENABLE_HOME_EDGE_SWIND_KEY, getOrangeConfig(ENABLE_HOME_EDGE_SWIND_KEY, "")).putString(ENABLE_HOME_EDGE_SWIND3_KEY, getOrangeConfig(ENABLE_HOME_EDGE_SWIND3_KEY, "")).putString(EDGE_SW_SWIPE_GAP_TIME_KEY, getOrangeConfig(EDGE_SW_SWIPE_GAP_TIME_KEY, "")).putString(ENABLE_OLD_WIND_T1_KEY, getOrangeConfig(ENABLE_OLD_WIND_T1_KEY, "")).putString(ENABLE_OLD_WIND_T3_KEY, getOrangeConfig(ENABLE_OLD_WIND_T3_KEY, "")).putString(UNIQUE_BY_RESTAURANT_ID_KEY, getOrangeConfig(UNIQUE_BY_RESTAURANT_ID_KEY, "")).putString(ENABLE_LIST_FIELDS_OPT_KEY, getOrangeConfig(ENABLE_LIST_FIELDS_OPT_KEY, "")).putString(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR_KEY, getOrangeConfig(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR_KEY, "")).putString(HOME_PAGE_VIEW_STOP_SCROLL_KEY, getOrangeConfig(HOME_PAGE_VIEW_STOP_SCROLL_KEY, "")).putString(FEEDS_CACHE_KEY, getOrangeConfig(FEEDS_CACHE_KEY, "")).putString(EDGE_LAST_EXPOSURE_COUNT_KEY, getOrangeConfig(EDGE_LAST_EXPOSURE_COUNT_KEY, "5")).putString(ENABLE_SCROLL_HANDLER_KEY, getOrangeConfig(ENABLE_SCROLL_HANDLER_KEY, "false")).putString(SCROLL_HANDLE_COUNT_KEY, getOrangeConfig(SCROLL_HANDLE_COUNT_KEY, "8")).putString(SCROLL_HANDLE_CONFIG_KEY, getOrangeConfig(SCROLL_HANDLE_CONFIG_KEY, DEFAULT_SCROLL_HANDLE_CONFIG)).putString(SCROLL_HANDLE_INTERVAL_KEY, getOrangeConfig(SCROLL_HANDLE_INTERVAL_KEY, "2000")).apply();
        }
    }

    /**
     * Defaults to "true" through isFlagEnabled, so this stays on unless the remote or stored value
     * is exactly "0" or "false". The other getters with a "true" default work the same way.
     */
    public boolean isFilterPanelUsingMtop() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43331") ? ((Boolean) ipChange.ipc$dispatch("43331", new Object[]{this})).booleanValue() : isFlagEnabled(FILTER_PANEL_USING_MTOP_KEY, "true");
    }

    public boolean isHomeNewFilter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43398") ? ((Boolean) ipChange.ipc$dispatch("43398", new Object[]{this})).booleanValue() : isFlagEnabled(HOME_NEW_FILTER_KEY, "true");
    }

    public boolean isEnableHomeEdgeRerank() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43286") ? ((Boolean) ipChange.ipc$dispatch("43286", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_RERANK_KEY, "true");
    }

    public boolean isEnableHomeEdgeRefresh() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43296") ? ((Boolean) ipChange.ipc$dispatch("43296", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_REFRESH_KEY, "true");
    }

    public boolean isEnableHomeEdgeRerank3() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43291") ? ((Boolean) ipChange.ipc$dispatch("43291", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_RERANK3_KEY, "true");
    }

    public boolean isEnableHomeEdgeRefresh3() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43300") ? ((Boolean) ipChange.ipc$dispatch("43300", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_REFRESH3_KEY, "true");
    }

    public boolean isEnableHomeEdgeSWind() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43306") ? ((Boolean) ipChange.ipc$dispatch("43306", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_SWIND_KEY, "true");
    }

    public boolean isEnableHomeEdgeSWind3() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43310") ? ((Boolean) ipChange.ipc$dispatch("43310", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_HOME_EDGE_SWIND3_KEY, "true");
    }

    public boolean isHomePageViewStopScroll() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43280") ? ((Boolean) ipChange.ipc$dispatch("43280", new Object[]{this})).booleanValue() : isFlagEnabled(HOME_PAGE_VIEW_STOP_SCROLL_KEY, "true");
    }

    public boolean isUniqueByRestaurantId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43469") ? ((Boolean) ipChange.ipc$dispatch("43469", new Object[]{this})).booleanValue() : isFlagEnabled(UNIQUE_BY_RESTAURANT_ID_KEY, "true");
    }

    public boolean isEnableListFieldsOpt() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43318") ? ((Boolean) ipChange.ipc$dispatch("43318", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_LIST_FIELDS_OPT_KEY, "true");
    }

    /**
     * Reads only the local preference, not OrangeConfig. It returns whatever onOrangeConfigChanged
     * last stored, or "" if nothing has been stored yet.
     */
    public String getHomeOptListConfig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43382") ? (String) ipChange.ipc$dispatch("43382", new Object[]{this}) : getPrefString(HOME_OPT_LIST_CONFIG_KEY, "");
    }

    public boolean isListSyncDownloadMist() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43431") ? ((Boolean) ipChange.ipc$dispatch("43431", new Object[]{this})).booleanValue() : isFlagEnabled(LIST_SYNC_DOWNLOAD_MIST_KEY, "true");
    }

    public boolean isShoplistCacheEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43425") ? ((Boolean) ipChange.ipc$dispatch("43425", new Object[]{this})).booleanValue() : isFlagEnabled(SHOPLIST_CACHE_ENABLE_KEY, "true");
    }

    public boolean isShoplistRefreshEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43427") ? ((Boolean) ipChange.ipc$dispatch("43427", new Object[]{this})).booleanValue() : isFlagEnabled(SHOPLIST_REFRESH_ENABLE_KEY, "true");
    }

    public boolean isEnableRecomTimeReport() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43413") ? ((Boolean) ipChange.ipc$dispatch("43413", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_RECOM_TIME_REPORT_KEY, "true");
    }

    /**
     * Defaults to "false", so with no remote or stored value the flag is off. Any value other than
     * "0" or "false", such as "1", turns it on.
     */
    public boolean isEnableOldWindT1() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43409") ? ((Boolean) ipChange.ipc$dispatch("43409", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_OLD_WIND_T1_KEY, "false");
    }

    public boolean isEnableOldWindT3() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43412") ? ((Boolean) ipChange.ipc$dispatch("43412", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_OLD_WIND_T3_KEY, "false");
    }

    public boolean isEnableEdgeRefreshWhenPageAppear() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43418") ? ((Boolean) ipChange.ipc$dispatch("43418", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR_KEY, "true");
    }

    public boolean isFeedsCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43419") ? ((Boolean) ipChange.ipc$dispatch("43419", new Object[]{this})).booleanValue() : isFlagEnabled(FEEDS_CACHE_KEY, "false");
    }

    public boolean isEdgeRefreshFirst() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43273") ? ((Boolean) ipChange.ipc$dispatch("43273", new Object[]{this})).booleanValue() : isFlagEnabled(EDGE_REFRESH_FIRST_KEY, "true");
    }

    /**
     * Parsed through getIntConfig. A value of "120" gives 120, while "abc" or "" gives the default
     * 80.
     */
    public int getEdgeModelMaxSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43371") ? ((Integer) ipChange.ipc$dispatch("43371", new Object[]{this})).intValue() : getIntConfig(EDGE_MODEL_MAX_SIZE_KEY, 80);
    }

    public int getEdgeRefreshUnExpoMin() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43377") ? ((Integer) ipChange.ipc$dispatch("43377", new Object[]{this})).intValue() : getIntConfig(EDGE_REFRESH_UN_EXPO_MIN_KEY, 6);
    }

    public int getEdgeRefreshUnExpoMax() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43375") ? ((Integer) ipChange.ipc$dispatch("43375", new Object[]{this})).intValue() : getIntConfig(EDGE_REFRESH_UN_EXPO_MAX_KEY, 80);
    }

    public int getEdgeSwSwipeGapTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43396") ? ((Integer) ipChange.ipc$dispatch("43396", new Object[]{this})).intValue() : getIntConfig(EDGE_SW_SWIPE_GAP_TIME_KEY, 2000);
    }

    /**
     * swDropScrollOutCount is not among the keys that onOrangeConfigChanged copies. Its fallback
     * therefore only finds a value that putStringPref or putBooleanPref stored under this key.
     */
    public int getSwDropScrollOutCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43393") ? ((Integer) ipChange.ipc$dispatch("43393", new Object[]{this})).intValue() : getIntConfig(SW_DROP_SCROLL_OUT_COUNT_KEY, 5);
    }

    /**
     * The default 5 matches the "5" stored by onOrangeConfigChanged when the remote key is absent.
     */
    public int getEdgeLastExposureCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43368") ? ((Integer) ipChange.ipc$dispatch("43368", new Object[]{this})).intValue() : getIntConfig(EDGE_LAST_EXPOSURE_COUNT_KEY, 5);
    }

    /**
     * Defaults to "false", as does the copy made in onOrangeConfigChanged, so scroll handling is
     * off until a remote or stored value other than "0" or "false" appears.
     */
    public boolean isEnableScrollHandler() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43324") ? ((Boolean) ipChange.ipc$dispatch("43324", new Object[]{this})).booleanValue() : isFlagEnabled(ENABLE_SCROLL_HANDLER_KEY, "false");
    }

    public int getScrollHandleCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43463") ? ((Integer) ipChange.ipc$dispatch("43463", new Object[]{this})).intValue() : getIntConfig(SCROLL_HANDLE_COUNT_KEY, 8);
    }

    // The config is stored gzipped and base64-encoded; returns null when it cannot be decoded.
    public JSONArray getScrollHandleConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43459")) {
            return (JSONArray) ipChange.ipc$dispatch("43459", new Object[]{this});
        }
        // A non-empty remote value is used even if it cannot be decoded. In that case the result
        // is null, and the stored value is not tried.
        String config = getConfigOrPref(SCROLL_HANDLE_CONFIG_KEY, DEFAULT_SCROLL_HANDLE_CONFIG);
        try {
            // Any failure while unzipping or parsing is caught, so callers must handle a null
            // array instead of an exception.
            return JSON.parseArray(LwalleUtils.unGzip(config));
        } catch (Throwable th) {
            return null;
        }
    }

    public int getScrollHandleInterval() {
        IpChange ipChange = $ipChange;
        // The default 2000 matches the "2000" that onOrangeConfigChanged stores for this key.
        return AndroidInstantRuntime.support(ipChange, "43466") ? ((Integer) ipChange.ipc$dispatch("43466", new Object[]{this})).intValue() : getIntConfig(SCROLL_HANDLE_INTERVAL_KEY, 2000);
    }

    // A flag counts as enabled unless its value is "0" or "false".
    public boolean isFlagEnabled(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // Looks up the value twice, once in each isValueEqual call. Matching is exact and
        // case-sensitive: "false" and "0" read as off, while "1", "FALSE" and "" read as on. An
        // empty stored string therefore makes a flag on even when its default is "false".
        return AndroidInstantRuntime.support(ipChange, "43422") ? ((Boolean) ipChange.ipc$dispatch("43422", new Object[]{this, key, defaultValue})).booleanValue() : !(isValueEqual(key, "0", defaultValue) || isValueEqual(key, "false", defaultValue));
    }

    public int getIntConfig(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43383")) {
            return ((Integer) ipChange.ipc$dispatch("43383", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue();
        }
        try {
            // The default goes in as a string so that a missing value parses back to it. parseInt
            // rejects " 5", "5.0", "" and anything outside int range, and in each of those cases
            // the int default is returned.
            return Integer.parseInt(getConfigOrPref(key, String.valueOf(defaultValue)));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public void putBooleanPref(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43439")) {
            ipChange.ipc$dispatch("43439", new Object[]{this, key, Boolean.valueOf(value)});
        } else {
            // Stores "1" or "0" as a string, which isFlagEnabled reads as on or off. A non-empty
            // remote value for the same key still takes precedence when it is read.
            putStringPref(key, value ? "1" : "0");
        }
    }

    public String getPrefString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // A missing key returns defaultValue. getConfigOrPref relies on this method for its
        // fallback step.
        return AndroidInstantRuntime.support(ipChange, "43378") ? (String) ipChange.ipc$dispatch("43378", new Object[]{this, key, defaultValue}) : this.prefs.getString(key, defaultValue);
    }

    public void putStringPref(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43448")) {
            ipChange.ipc$dispatch("43448", new Object[]{this, key, value});
        } else {
            // apply returns without waiting for the disk write, so a value read right after this
            // call already sees the new string in memory.
            this.prefs.edit().putString(key, value).apply();
        }
    }

    public long getLongPref(String key, long value) {
        IpChange ipChange = $ipChange;
        // Uses the typed getLong. SharedPreferences throws ClassCastException when the key holds a
        // string, which is the case for every key this class writes, so only use it for keys
        // stored as longs.
        return AndroidInstantRuntime.support(ipChange, "43357") ? ((Long) ipChange.ipc$dispatch("43357", new Object[]{this, key, Long.valueOf(value)})).longValue() : this.prefs.getLong(key, value);
    }

    public String getCachedString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // Does the same lookup as getPrefString and ignores OrangeConfig completely.
        return AndroidInstantRuntime.support(ipChange, "43365") ? (String) ipChange.ipc$dispatch("43365", new Object[]{this, key, defaultValue}) : this.prefs.getString(key, defaultValue);
    }

    public int getPrefInt(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        // As with getLongPref, a key that holds a string value makes getInt throw
        // ClassCastException instead of returning defaultValue.
        return AndroidInstantRuntime.support(ipChange, "43343") ? ((Integer) ipChange.ipc$dispatch("43343", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue() : this.prefs.getInt(key, defaultValue);
    }

    public void removePref(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43451")) {
            ipChange.ipc$dispatch("43451", new Object[]{this, key});
        } else {
            // Removing a key makes getConfigOrPref fall back to the caller's default when the
            // remote value is also missing or empty.
            this.prefs.edit().remove(key).apply();
        }
    }

    public String getOrangeConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // Every lookup queries ORANGE_NAMESPACE, so keys from other namespaces cannot be read
        // here.
        return AndroidInstantRuntime.support(ipChange, "43389") ? (String) ipChange.ipc$dispatch("43389", new Object[]{this, key, defaultValue}) : OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defaultValue);
    }

    // Prefers the live remote value and falls back to the locally stored one.
    public String getConfigOrPref(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43332")) {
            return (String) ipChange.ipc$dispatch("43332", new Object[]{this, key, defaultValue});
        }
        // Passing null as the default lets a missing remote key be detected. An empty remote
        // string counts as missing too, so a remote value can never blank out a stored one.
        String value = getOrangeConfig(key, null);
        // Example: remote absent, stored "0" and default "true" gives "0". Remote "1" gives "1"
        // whatever is stored.
        return TextUtils.isEmpty(value) ? getPrefString(key, defaultValue) : value;
    }

    public boolean isValueEqual(String key, String value, String defaultValue) {
        IpChange ipChange = $ipChange;
        // Objects.equals handles a null result, which happens when defaultValue is null and
        // nothing is stored, and then returns false without throwing.
        return AndroidInstantRuntime.support(ipChange, "43404") ? ((Boolean) ipChange.ipc$dispatch("43404", new Object[]{this, key, value, defaultValue})).booleanValue() : Objects.equals(value, getConfigOrPref(key, defaultValue));
    }

    public static FeedsConfig getInstance() {
        IpChange ipChange = $ipChange;
        // Any thread can call this. The shared instance comes from the holder unless the dispatch
        // hook supplies the result instead.
        return AndroidInstantRuntime.support(ipChange, "43401") ? (FeedsConfig) ipChange.ipc$dispatch("43401", new Object[0]) : SingletonHolder.INSTANCE;
    }
}
