/*
 * Serves the home feeds feature switches and numeric settings by reading the OrangeConfig
 * namespace first and a SharedPreferences copy second, with a hard-coded default when both give
 * nothing. A lazily built singleton opens the prefs file and registers a listener. On each
 * namespace update, the listener copies a fixed list of keys into prefs, so the last remote values
 * stay available when no live value comes back. Typed getters call isEnabled or getInt, which go
 * through isValueEqual and getConfig11 down to getOrangeConfig and getLocalStringOrDefault. Every
 * method first offers the call to the $ipChange dispatcher before running its own body.
 */
package me.ele.homepage.feeds.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Objects;

import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.foundation.Application;

/**
 * Keeps one SharedPreferences handle for its whole life; the private constructor means the only
 * instance is the one SingletonHolder creates.
 */
public class HomeFeedsConfig {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for that
     * method's string key, the arguments go to ipc$dispatch and its result is cast and returned in
     * place of the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Read only by getSwDropScrollOutCount through getInt; onOrangeConfigChanged does not copy
     * this key into prefs, so with no live remote value the result is 5 unless a caller stored one
     * with setLocalString.
     */
    private static final String SW_DROP_SCROLL_OUT_COUNT = "swDropScrollOutCount";
    private static final String HOME_PAGE_VIEW_STOP_SCROLL = "homePageViewStopScroll";

    private static final String FEEDS_CACHE = "feedsCache";
    private static final String EDGE_LAST_EXPOSURE_COUNT = "edgeLastExposureCount";

    private static final String ENABLE_SCROLL_HANDLER = "enableScrollHandler";

    private static final String SCROLL_HANDLE_COUNT = "scrollHandleCount";

    private static final String SCROLL_HANDLE_CONFIG = "scrollHandleConfig";

    private static final String SCROLL_HANDLE_INTERVAL = "scrollHandleInterval";

    private static final String IGNORE_FEEDS_ALIGN = "ignoreFeedsAlign";

    /**
     * Fallback for the scroll handle config, used by onOrangeConfigChanged and
     * getScrollHandleConfig; it must be in a form LegacyHelper.unGzip accepts and must expand to a
     * JSON array, or getScrollHandleConfig returns null.
     */
    private static final String SCROLL_HANDLE_CONFIG_DEFAULT = "H4sIAAAAAAAAAIuuViqpLEhVslLyCU/MyUlV0lFKyqwCcj3yc1MLEtNTgzPyC3wyi0uCk4vyc3KUamMBrMk9AjIAAAA=";
    /**
     * The prefs file and the remote namespace share one name, and each key is stored locally under
     * the same string it has remotely, so getConfig11 can look one key up in both places.
     */
    private static final String SP_NAME = "eleme_homepage_feeds";
    private static final String ORANGE_NAMESPACE = "eleme_homepage_feeds";

    private static final String ENABLE_LIST_KB_POI = "enableListKbPoi";
    private static final String HOME_OPT_LIST_CONFIG = "home_opt_list_config";
    private static final String LIST_SYNC_DOWNLOAD_MIST = "list_sync_download_mist";
    private static final String SHOPLIST_CACHE_ENABLE = "shoplist_cache_enable";
    private static final String SHOPLIST_REFRESH_ENABLE = "shoplist_refresh_enable";
    private static final String HOME_NEW_FILTER = "home_new_filter";

    private static final String FILTER_PANEL_USING_MTOP = "filterPanelUsingMtop";

    private static final String ENABLE_HOME_EDGE_RERANK = "enableHomeEdgeRerank";
    private static final String ENABLE_HOME_EDGE_REFRESH = "enableHomeEdgeRefresh";
    private static final String ENABLE_HOME_EDGE_SWIND = "enableHomeEdgeSWind";

    private static final String ENABLE_RECOM_TIME_REPORT = "enableRecomTimeReport";

    private static final String ENABLE_HOME_EDGE_RERANK3 = "enableHomeEdgeRerank3";
    private static final String ENABLE_HOME_EDGE_REFRESH3 = "enableHomeEdgeRefresh3";
    private static final String ENABLE_HOME_EDGE_SWIND3 = "enableHomeEdgeSWind3";

    private static final String EDGE_REFRESH_FIRST = "edgeRefreshFirst";
    private static final String EDGE_MODEL_MAX_SIZE = "edgeModelMaxSize";
    private static final String EDGE_REFRESH_UN_EXPO_MIN = "edgeRefreshUnExpoMin";
    private static final String EDGE_REFRESH_UN_EXPO_MAX = "edgeRefreshUnExpoMax";
    private static final String EDGE_SW_SWIPE_GAP_TIME = "edgeSwSwipeGapTime";

    private static final String ENABLE_OLD_WIND_T1 = "enableOldWindT1";
    private static final String ENABLE_OLD_WIND_T3 = "enableOldWindT3";

    private static final String UNIQUE_BY_RESTAURANT_ID = "uniqueByRestaurantId";

    private static final String ENABLE_LIST_FIELDS_OPT = "enableListFieldsOpt";

    //页面可见时 Edge 触发刷新
    private static final String ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR = "enableEdgeRefreshWhenPageAppear";

    /**
     * Local copy of remote values plus anything written through setLocalString or setBoolean; all
     * writes use apply, so they reach disk asynchronously but are visible to reads at once.
     */
    private final SharedPreferences prefs;

    /**
     * Listener registered in the constructor; it ignores the changed map's contents and re-reads
     * every listed key through getOrangeConfig, overwriting the local copy in one editor commit.
     */
    private void onOrangeConfigChanged(String groupName, Map<String, String> configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46380")) {
            ipChange.ipc$dispatch("46380", new Object[]{this, groupName, configs});
            return;
        }
        // An empty or missing change map leaves the stored copy untouched, so earlier cached
        // values survive an empty update.
        if (CollectionUtils2.isMapEmpty(configs)) {
            return;
        }
        // Keys missing remotely are stored as the given fallback, mostly the empty string, which
        // getLocalStringOrDefault treats as absent; a few keys store a real value instead, e.g. a
        // missing edgeLastExposureCount is saved as "5" and a missing scrollHandleInterval as
        // "2000".
        prefs.edit()
                .putString(ENABLE_LIST_KB_POI, getOrangeConfig(ENABLE_LIST_KB_POI, ""))
                .putString(HOME_OPT_LIST_CONFIG, getOrangeConfig(HOME_OPT_LIST_CONFIG, ""))
                .putString(LIST_SYNC_DOWNLOAD_MIST, getOrangeConfig(LIST_SYNC_DOWNLOAD_MIST, ""))
                .putString(SHOPLIST_CACHE_ENABLE, getOrangeConfig(SHOPLIST_CACHE_ENABLE, ""))
                .putString(SHOPLIST_REFRESH_ENABLE, getOrangeConfig(SHOPLIST_REFRESH_ENABLE, ""))
                .putString(HOME_NEW_FILTER, getOrangeConfig(HOME_NEW_FILTER, ""))
                .putString(FILTER_PANEL_USING_MTOP, getOrangeConfig(FILTER_PANEL_USING_MTOP, ""))
                .putString(ENABLE_HOME_EDGE_RERANK, getOrangeConfig(ENABLE_HOME_EDGE_RERANK, ""))
                .putString(ENABLE_HOME_EDGE_REFRESH, getOrangeConfig(ENABLE_HOME_EDGE_REFRESH, ""))
                .putString(ENABLE_RECOM_TIME_REPORT, getOrangeConfig(ENABLE_RECOM_TIME_REPORT, ""))
                .putString(ENABLE_HOME_EDGE_RERANK3, getOrangeConfig(ENABLE_HOME_EDGE_RERANK3, ""))
                .putString(ENABLE_HOME_EDGE_REFRESH3, getOrangeConfig(ENABLE_HOME_EDGE_REFRESH3, ""))
                .putString(EDGE_REFRESH_FIRST, getOrangeConfig(EDGE_REFRESH_FIRST, ""))
                .putString(EDGE_MODEL_MAX_SIZE, getOrangeConfig(EDGE_MODEL_MAX_SIZE, ""))
                .putString(EDGE_REFRESH_UN_EXPO_MIN, getOrangeConfig(EDGE_REFRESH_UN_EXPO_MIN, ""))
                .putString(EDGE_REFRESH_UN_EXPO_MAX, getOrangeConfig(EDGE_REFRESH_UN_EXPO_MAX, ""))
                .putString(ENABLE_HOME_EDGE_SWIND, getOrangeConfig(ENABLE_HOME_EDGE_SWIND, ""))
                .putString(ENABLE_HOME_EDGE_SWIND3, getOrangeConfig(ENABLE_HOME_EDGE_SWIND3, ""))
                .putString(EDGE_SW_SWIPE_GAP_TIME, getOrangeConfig(EDGE_SW_SWIPE_GAP_TIME, ""))
                .putString(ENABLE_OLD_WIND_T1, getOrangeConfig(ENABLE_OLD_WIND_T1, ""))
                .putString(ENABLE_OLD_WIND_T3, getOrangeConfig(ENABLE_OLD_WIND_T3, ""))
                .putString(UNIQUE_BY_RESTAURANT_ID, getOrangeConfig(UNIQUE_BY_RESTAURANT_ID, ""))
                .putString(ENABLE_LIST_FIELDS_OPT, getOrangeConfig(ENABLE_LIST_FIELDS_OPT, ""))
                .putString(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR, getOrangeConfig(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR, ""))
                .putString(HOME_PAGE_VIEW_STOP_SCROLL, getOrangeConfig(HOME_PAGE_VIEW_STOP_SCROLL, ""))
                .putString(FEEDS_CACHE, getOrangeConfig(FEEDS_CACHE, ""))
                .putString(EDGE_LAST_EXPOSURE_COUNT, getOrangeConfig(EDGE_LAST_EXPOSURE_COUNT, "5"))
                .putString(ENABLE_SCROLL_HANDLER, getOrangeConfig(ENABLE_SCROLL_HANDLER, "false"))
                .putString(SCROLL_HANDLE_COUNT, getOrangeConfig(SCROLL_HANDLE_COUNT, "8"))
                .putString(SCROLL_HANDLE_CONFIG, getOrangeConfig(SCROLL_HANDLE_CONFIG, SCROLL_HANDLE_CONFIG_DEFAULT))
                .putString(SCROLL_HANDLE_INTERVAL, getOrangeConfig(SCROLL_HANDLE_INTERVAL, "2000"))
                .putString(IGNORE_FEEDS_ALIGN, getOrangeConfig(IGNORE_FEEDS_ALIGN, ""))
                .apply();
    }

    /**
     * Needs the application context to exist before getInstance is first called, since the prefs
     * file is opened here.
     */
    private HomeFeedsConfig() {
        prefs = Application.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Registered after prefs is assigned, because the callback writes to prefs as soon as it
        // fires.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE},
                this::onOrangeConfigChanged, true);
    }

    /**
     * Like the other isEnabled-based switches, it returns false only when the resolved value is
     * exactly "0" or "false"; any other text, such as "1" or "yes", counts as on.
     */
    public boolean isFilterPanelUsingMtop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46184")) {
            return (Boolean) ipChange.ipc$dispatch("46184", new Object[]{this});
        }
        return isEnabled(FILTER_PANEL_USING_MTOP, "true");
    }

    public boolean isHomeNewFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46254")) {
            return (Boolean) ipChange.ipc$dispatch("46254", new Object[]{this});
        }
        // Defaults to on: with no remote value and no stored value, getConfig11 yields "true",
        // which isEnabled accepts.
        return isEnabled(HOME_NEW_FILTER, "true");
    }

    public boolean isHomeEdgeRerank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46155")) {
            return (Boolean) ipChange.ipc$dispatch("46155", new Object[]{this});
        }
        // Each edge switch has its own key, so the plain and "3" variants below can be turned off
        // independently.
        return isEnabled(ENABLE_HOME_EDGE_RERANK, "true");
    }

    public boolean isHomeEdgeRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46162")) {
            return (Boolean) ipChange.ipc$dispatch("46162", new Object[]{this});
        }
        return isEnabled(ENABLE_HOME_EDGE_REFRESH, "true");
    }

    public boolean isHomeEdgeRerank3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46158")) {
            return (Boolean) ipChange.ipc$dispatch("46158", new Object[]{this});
        }
        return isEnabled(ENABLE_HOME_EDGE_RERANK3, "true");
    }

    public boolean isHomeEdgeRefresh3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46166")) {
            return (Boolean) ipChange.ipc$dispatch("46166", new Object[]{this});
        }
        return isEnabled(ENABLE_HOME_EDGE_REFRESH3, "true");
    }

    public boolean isHomeEdgeSWind() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46169")) {
            return (Boolean) ipChange.ipc$dispatch("46169", new Object[]{this});
        }
        return isEnabled(ENABLE_HOME_EDGE_SWIND, "true");
    }

    public boolean isHomeEdgeSWind3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46174")) {
            return (Boolean) ipChange.ipc$dispatch("46174", new Object[]{this});
        }
        return isEnabled(ENABLE_HOME_EDGE_SWIND3, "true");
    }

    public boolean isHomePageViewStopScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46149")) {
            return (Boolean) ipChange.ipc$dispatch("46149", new Object[]{this});
        }
        return isEnabled(HOME_PAGE_VIEW_STOP_SCROLL, "true");
    }

    public boolean isUniqueByRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46477")) {
            return (Boolean) ipChange.ipc$dispatch("46477", new Object[]{this});
        }
        return isEnabled(UNIQUE_BY_RESTAURANT_ID, "true");
    }

    public boolean isListFieldsOpt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46178")) {
            return (Boolean) ipChange.ipc$dispatch("46178", new Object[]{this});
        }
        return isEnabled(ENABLE_LIST_FIELDS_OPT, "true");
    }

    public String getHomeOptListConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46225")) {
            return (String) ipChange.ipc$dispatch("46225", new Object[]{this});
        }
        // Returns the stored copy only, never the live remote value; an unset or empty entry
        // yields the empty string.
        return getLocalStringOrDefault(HOME_OPT_LIST_CONFIG, "");
    }

    public boolean isListSyncDownloadMist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46371")) {
            return (Boolean) ipChange.ipc$dispatch("46371", new Object[]{this});
        }
        return isEnabled(LIST_SYNC_DOWNLOAD_MIST, "true");
    }

    public boolean isShoplistCacheEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46345")) {
            return (Boolean) ipChange.ipc$dispatch("46345", new Object[]{this});
        }
        return isEnabled(SHOPLIST_CACHE_ENABLE, "true");
    }

    public boolean isShoplistRefreshEnable() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46348")) {
            return (Boolean) ipChange.ipc$dispatch("46348", new Object[]{this});
        }
        return isEnabled(SHOPLIST_REFRESH_ENABLE, "true");
    }

    public boolean isRecomTimeReport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46313")) {
            return (Boolean) ipChange.ipc$dispatch("46313", new Object[]{this});
        }
        return isEnabled(ENABLE_RECOM_TIME_REPORT, "true");
    }

    public boolean isOldWindT1() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46299")) {
            return (Boolean) ipChange.ipc$dispatch("46299", new Object[]{this});
        }
        // Defaults to off: with nothing remote or stored, the resolved value is "false", so
        // isEnabled returns false.
        return isEnabled(ENABLE_OLD_WIND_T1, "false");
    }

    public boolean isOldWindT3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46304")) {
            return (Boolean) ipChange.ipc$dispatch("46304", new Object[]{this});
        }
        return isEnabled(ENABLE_OLD_WIND_T3, "false");
    }

    public boolean isEdgeRefreshWhenPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46321")) {
            return (Boolean) ipChange.ipc$dispatch("46321", new Object[]{this});
        }
        return isEnabled(ENABLE_EDGE_REFRESH_WHEN_PAGE_APPEAR, "true");
    }

    public boolean isFeedsCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46328")) {
            return (Boolean) ipChange.ipc$dispatch("46328", new Object[]{this});
        }
        // Off by default; turning it on needs a resolved value other than "0" or "false".
        return isEnabled(FEEDS_CACHE, "false");
    }

    public boolean isEdgeRefreshFirst() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46144")) {
            return (Boolean) ipChange.ipc$dispatch("46144", new Object[]{this});
        }
        return isEnabled(EDGE_REFRESH_FIRST, "true");
    }

    /**
     * Non-numeric text, e.g. "80.5" or "abc", makes getInt fall back to 80.
     */
    public int getEdgeModelMaxSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46207")) {
            return (Integer) ipChange.ipc$dispatch("46207", new Object[]{this});
        }
        return getInt(EDGE_MODEL_MAX_SIZE, 80);
    }

    /**
     * Read independently of getEdgeRefreshUnExpoMax; the two values are not checked against each
     * other here.
     */
    public int getEdgeRefreshUnExpoMin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46215")) {
            return (Integer) ipChange.ipc$dispatch("46215", new Object[]{this});
        }
        return getInt(EDGE_REFRESH_UN_EXPO_MIN, 6);
    }

    public int getEdgeRefreshUnExpoMax() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46211")) {
            return (Integer) ipChange.ipc$dispatch("46211", new Object[]{this});
        }
        return getInt(EDGE_REFRESH_UN_EXPO_MAX, 80);
    }

    public int getEdgeSwSwipeGapTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46253")) {
            return (Integer) ipChange.ipc$dispatch("46253", new Object[]{this});
        }
        // With nothing configured, getInt parses the default's own text "2000" and returns 2000.
        return getInt(EDGE_SW_SWIPE_GAP_TIME, 2000);
    }

    public int getSwDropScrollOutCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46242")) {
            return (Integer) ipChange.ipc$dispatch("46242", new Object[]{this});
        }
        // Resolves as described for SW_DROP_SCROLL_OUT_COUNT: the remote value first, then prefs,
        // then 5.
        return getInt(SW_DROP_SCROLL_OUT_COUNT, 5);
    }

    public int getEdgeLastExposureCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46204")) {
            return (Integer) ipChange.ipc$dispatch("46204", new Object[]{this});
        }
        // The default of 5 matches the value onOrangeConfigChanged stores when the remote key is
        // missing, so both paths agree.
        return getInt(EDGE_LAST_EXPOSURE_COUNT, 5);
    }

    @SuppressWarnings("unused")
    public boolean isEnableScrollHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46180")) {
            return (Boolean) ipChange.ipc$dispatch("46180", new Object[]{this});
        }
        // Off by default, matching the "false" fallback that onOrangeConfigChanged stores for this
        // key.
        return isEnabled(ENABLE_SCROLL_HANDLER, "false");
    }

    @SuppressWarnings("unused")
    public int getScrollHandleCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46450")) {
            return (Integer) ipChange.ipc$dispatch("46450", new Object[]{this});
        }
        // The default of 8 matches the "8" that onOrangeConfigChanged stores when the key is
        // missing remotely.
        return getInt(SCROLL_HANDLE_COUNT, 8);
    }

    /**
     * Returns a freshly parsed array on each call, so callers get no cached instance.
     */
    public JSONArray getScrollHandleConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46440")) {
            return (JSONArray) ipChange.ipc$dispatch("46440", new Object[]{this});
        }
        // Resolves to the remote value, the stored copy, or SCROLL_HANDLE_CONFIG_DEFAULT in that
        // order, so the text always goes through the same unzip and parse.
        String result = getConfig11(SCROLL_HANDLE_CONFIG, SCROLL_HANDLE_CONFIG_DEFAULT);
        try {
            String unGzip = LegacyHelper.unGzip(result);
            return JSON.parseArray(unGzip);
        } catch (Throwable e) {
            // Any failure while unzipping or parsing gives null rather than an exception, so
            // callers must handle a null array.
            return null;
        }
    }

    @SuppressWarnings("unused")
    public int getScrollHandleInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46465")) {
            return (Integer) ipChange.ipc$dispatch("46465", new Object[]{this});
        }
        return getInt(SCROLL_HANDLE_INTERVAL, 2000);
    }

    public boolean isIgnoreFeedsAlign() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46279")) {
            return (Boolean) ipChange.ipc$dispatch("46279", new Object[]{this});
        }
        // Off by default; an empty value stored by onOrangeConfigChanged falls through to "false".
        return isEnabled(IGNORE_FEEDS_ALIGN, "false");
    }

    /**
     * Example: remote "0" gives false; no remote value and stored "1" gives true; neither set with
     * defaults "true" gives true.
     */
    public boolean isEnabled(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46336")) {
            return (Boolean) ipChange.ipc$dispatch("46336", new Object[]{this, key, defaults});
        }
        // Resolves the key twice through getConfig11, once per comparison, and reports on unless
        // either match succeeds.
        return !isValueEqual(key, "0", defaults) && !isValueEqual(key, "false", defaults);
    }

    /**
     * Worked example: a remote "12" returns 12; a remote empty string with stored "abc" throws
     * while parsing and returns the default.
     */
    public int getInt(String key, int defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46228")) {
            return (Integer) ipChange.ipc$dispatch("46228", new Object[]{this, key, defaults});
        }
        try {
            // Passing the default as text means an unset key parses back to that same default
            // instead of throwing.
            return Integer.parseInt(getConfig11(key, String.valueOf(defaults)));
        } catch (Throwable e) {
            return defaults;
        }
    }

    /**
     * Writes only to prefs as "1" or "0"; isEnabled sees the stored value only while the remote
     * value is empty, so a live remote value overrides it.
     */
    public void setBoolean(String key, boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46391")) {
            ipChange.ipc$dispatch("46391", new Object[]{this, key, Boolean.valueOf(b)});
            return;
        }
        setLocalString(key, b ? "1" : "0");
    }

    /**
     * Treats both a missing key and a stored empty string as absent; e.g. the "" that
     * onOrangeConfigChanged writes for a missing remote key yields the default here.
     */
    public String getLocalStringOrDefault(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46218")) {
            return (String) ipChange.ipc$dispatch("46218", new Object[]{this, key, defaults});
        }
        String result = prefs.getString(key, defaults);
        if (TextUtils.isEmpty(result)) {
            return defaults;
        } else {
            return result;
        }
    }

    /**
     * Despite the parameter name, the second argument is the value to store, not a fallback.
     */
    public void setLocalString(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46409")) {
            ipChange.ipc$dispatch("46409", new Object[]{this, key, defaults});
        } else {
            prefs.edit().putString(key, defaults).apply();
        }
    }

    /**
     * Reads prefs directly with no remote lookup; the entry must have been stored as a long,
     * because SharedPreferences throws ClassCastException for a value of another type.
     */
    public long getLong(String key, long defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46197")) {
            return ((Long) ipChange.ipc$dispatch("46197", new Object[]{this, key, Long.valueOf(defaults)})).longValue();
        }
        return prefs.getLong(key, defaults);
    }

    /**
     * Unlike getLocalStringOrDefault, a stored empty string is returned as is; the default applies
     * only when the key is absent.
     */
    public String getLocalString(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46202")) {
            return (String) ipChange.ipc$dispatch("46202", new Object[]{this, key, defaults});
        }
        return prefs.getString(key, defaults);
    }

    /**
     * Reads prefs directly; string entries written by onOrangeConfigChanged or setLocalString are
     * not ints, so SharedPreferences throws ClassCastException if read here.
     */
    public int getLocalInt(String key, int defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46193")) {
            return (Integer) ipChange.ipc$dispatch("46193", new Object[]{this, key, Integer.valueOf(defaults)});
        }
        return prefs.getInt(key, defaults);
    }

    /**
     * After removal, getConfig11 falls through to the caller's default whenever the remote value
     * is empty.
     */
    public void removeLocal(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46431")) {
            ipChange.ipc$dispatch("46431", new Object[]{this, key});
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Always queries the one namespace this class registers for; there is no per-call namespace.
     */
    public String getOrangeConfig(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46238")) {
            return (String) ipChange.ipc$dispatch("46238", new Object[]{this, key, defaults});
        }
        return OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, defaults);
    }

    /**
     * Both null and the empty string count as no remote value, so a key published as "" still
     * falls back to prefs and then to the default.
     */
    public String getConfig11(String key, String defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46188")) {
            return (String) ipChange.ipc$dispatch("46188", new Object[]{this, key, defaults});
        }
        // Orange value first, locally cached value as fallback
        String orangeValue = getOrangeConfig(key, (String) null);
        return TextUtils.isEmpty(orangeValue) ?
                getLocalStringOrDefault(key, defaults)
                : orangeValue;
    }

    /**
     * Objects.equals compares safely even if the resolved value is null.
     */
    public boolean isValueEqual(String key, String value, String defaults) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46291")) {
            return ((Boolean) ipChange.ipc$dispatch("46291", new Object[]{this, key, value, defaults})).booleanValue();
        }
        return Objects.equals(value, getConfig11(key, defaults));
    }

    /**
     * The first call builds the instance by initializing SingletonHolder; class initialization
     * runs only once, so concurrent first calls still get one instance.
     */
    public static HomeFeedsConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46272")) {
            return (HomeFeedsConfig) ipChange.ipc$dispatch("46272", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds the instance in a nested class so that it is created on first use of getInstance, not
     * when HomeFeedsConfig loads.
     */
    private static class SingletonHolder {

        private static final HomeFeedsConfig INSTANCE = new HomeFeedsConfig();
    }
}
