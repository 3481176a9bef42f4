/*
 * Keeps the remote switches for shop-page prefetching in static fields, and turns request URLs
 * into cache keys and blacklist decisions. init reads the Orange group once, then registers a
 * listener that re-reads the switch, period, ignore-filters and blacklist on every update and
 * marks the configuration ready. isEnabled stays false until that first callback arrives.
 * getCacheKey and isValidUrl call init lazily, so they also work when nothing has initialized the
 * class first. All state is static and shared by every caller, and the lists are cleared and
 * refilled in place on each reload.
 */
package me.ele.shopdetailv2.unfeeling;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.wm.utils.WmMonitorUtils;

import org.json.JSONArray;

public class UnfeelingHelper {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "WMUnfeelingHelper";
    public static final String CONFIG_GROUP = "wm_shop_unfeeling_v2";
    public static final String FILTER_KEY = "filter";
    public static final String CHECK_KEY = "check";
    public static final String ENABLE_KEY = "enable";
    public static final String PERIOD_DURATION_KEY = "period_duration";

    public static final String IGNORE_PLACEHOLDER = "PARAM_IGNORE";
    public static final String KEY_PREFIX = "UNFEELING_KEY_";
    public static final String HEADER_KEY_PREFIX = KEY_PREFIX + "HEADER_";
    public static final String BODY_KEY_PREFIX = KEY_PREFIX + "BODY_";

    /**
     * Regexes read from the filter key. getCacheKey replaces each match in a URL with
     * PARAM_IGNORE, so URLs that differ only in those parts share one cache key.
     */
    private static ArrayList<String> paramIgnoreFilters = new ArrayList<>();
    /**
     * Regexes read from the check key. A case-insensitive match anywhere in a URL makes isValidUrl
     * return false.
     */
    private static ArrayList<String> urlBlackList = new ArrayList<>();
    /**
     * Set only at the end of a successful init, so an init that throws is retried by the next
     * caller.
     */
    private static boolean initialized = false;
    //    是否首次订阅配置完成
    private static boolean configReady = false;
    private static boolean enabled = false;
    /**
     * Seconds a prefetched entry lives before the executor clears it. 300 is used until the config
     * supplies a parseable value.
     */
    private static long periodDuration = 300;

    static void reloadCommonConfig() {
        initCommonConfig();
    }

    static void reloadBlackList() {
        initBlackList();
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24960")) {
            ipChange.ipc$dispatch("24960", new Object[0]);
            return;
        }
        // The current values are loaded before the listener is registered, so callers see them
        // right away. initialized is set last, after the cache listeners and the CEP receiver are
        // registered.
        try {
            if (initialized) {
                return;
            }
            initCommonConfig();
            initParamIgnoreFilter();
            initBlackList();
            // Every update for the group reloads all three parts of the configuration. configReady
            // is set only here, so isEnabled returns false until Orange delivers at least one
            // callback.
            OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() { // from class: me.ele.shopdetailv2.unfeeling.UnfeelingHelper.1
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.orange.OConfigListener
                public void onConfigUpdate(String groupName, Map<String, String> params) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "25005")) {
                        ipChange2.ipc$dispatch("25005", new Object[]{this, groupName, params});
                        return;
                    }
                    UnfeelingHelper.reloadCommonConfig();
                    UnfeelingHelper.initParamIgnoreFilter();
                    UnfeelingHelper.reloadBlackList();
                    UnfeelingHelper.configReady = true;
                }
            }, true);
            UnfeelingCacheManager.getInstance().registerListeners();
            CepDataHandler.registerCepReceiver();
            initialized = true;
            WmMonitorUtils.logInfo("WMUnfeelingHelper", "initConfig UnfeelingPrefetch配置初始化完成");
        } catch (Throwable e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError("WMUnfeelingHelper#initConfig", e);
        }
    }

    private static void initCommonConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24958")) {
            ipChange.ipc$dispatch("24958", new Object[0]);
            return;
        }
        // Only the exact string "true" enables the feature; a missing key falls back to "false".
        enabled = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, ENABLE_KEY, "false"));
        String periodDurationTmp = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, PERIOD_DURATION_KEY, "");
        // An empty value keeps the previous periodDuration. An unparseable one such as "5m" throws
        // NumberFormatException, which is caught and also leaves it unchanged, while "120" sets it
        // to 120.
        if (!TextUtils.isEmpty(periodDurationTmp)) {
            try {
                periodDuration = Long.parseLong(periodDurationTmp);
            } catch (Exception e) {
                e.printStackTrace();
                WmMonitorUtils.logLogicMonitorError("WMUnfeelingHelper initCommonConfig Exception!", e);
            }
        }
        WmMonitorUtils.logInfo("WMUnfeelingHelper", "UnfeelingPrefetch initCommonConfig:sUnfeelingPrefetchEnable=" + enabled + ",sUnfeelingPrefetchPeriodDuration=" + periodDuration);
    }

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24971")) {
            return ((Boolean) ipChange.ipc$dispatch("24971", new Object[0])).booleanValue();
        }
        return enabled && configReady;
    }

    public static long getPeriodDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24952")) {
            return ((Long) ipChange.ipc$dispatch("24952", new Object[0])).longValue();
        }
        return periodDuration;
    }

    private static void initParamIgnoreFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24968")) {
            ipChange.ipc$dispatch("24968", new Object[0]);
            return;
        }
        // The list is cleared first, so a removed or malformed config leaves no stale filters. If
        // parsing fails part way, the entries already added stay in the list.
        paramIgnoreFilters.clear();
        String filter = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, FILTER_KEY, "");
        if (!TextUtils.isEmpty(filter)) {
            try {
                // The value must be a JSON array of strings, for example ["t=\\d+"]. Each element
                // is added as a regex in array order.
                JSONArray array = new JSONArray(filter);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        filter = array.getString(i);
                        paramIgnoreFilters.add(filter);
                    }
                }
            } catch (Throwable e) {
                WmMonitorUtils.reportLogicError("WMUnfeelingHelper#initSchemeParamIgnoreFilter", e);
            }
        }
    }

    private static void initBlackList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24966")) {
            ipChange.ipc$dispatch("24966", new Object[0]);
            return;
        }
        try {
            // Uses the same reload pattern as the filters, reading the check key: clear the list,
            // then add each string of the JSON array. A parse error leaves the list empty or
            // partly filled.
            urlBlackList.clear();
            String urls = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, CHECK_KEY, "");
            if (!TextUtils.isEmpty(urls)) {
                try {
                    JSONArray array = new JSONArray(urls);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            urls = array.getString(i);
                            urlBlackList.add(urls);
                        }
                    }
                } catch (Throwable e) {
                    WmMonitorUtils.reportLogicError("WMUnfeelingHelper#initSchemeParamBlackList", e);
                }
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("WMUnfeelingHelper#initSchemeParamBlackList", e);
        }
    }

    public static String getCacheKey(String url, boolean isHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24955")) {
            return (String) ipChange.ipc$dispatch("24955", new Object[]{url, Boolean.valueOf(isHeader)});
        }
        String tempUrl = url;
        String prefix = "";
        // A URL that already starts with KEY_PREFIX is treated as a key and gets no second prefix.
        // Otherwise the header or body prefix keeps the two requests for one URL apart. url must
        // be non-null, since startsWith runs outside the try.
        if (!url.startsWith(KEY_PREFIX)) {
            if (isHeader) {
                prefix = HEADER_KEY_PREFIX;
            } else {
                prefix = BODY_KEY_PREFIX;
            }
        }
        try {
//            手动初始化
            if (!initialized) {
                init();
            }
            String timestampIgnore = "PARAM_IGNORE";
            // Filters are applied in list order, each rewriting the result of the one before.
            // Example: filter "t=\\d+" on "shop?id=1&t=99" with isHeader true gives
            // "UNFEELING_KEY_HEADER_shop?id=1&PARAM_IGNORE".
            if (!paramIgnoreFilters.isEmpty()) {
                Iterator<String> it = paramIgnoreFilters.iterator();
                while (it.hasNext()) {
                    String regex = it.next();
                    if (!TextUtils.isEmpty(regex)) {
                        tempUrl = tempUrl.replaceAll(regex, timestampIgnore);
                    }
                }
                return prefix + tempUrl;
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("WMUnfeelingHelper#getValidUrlKey", e);
        }
        // Reached when there are no filters or a regex throws; the key is then the prefix plus the
        // unmodified URL.
        return prefix + url;
    }

    public static boolean isValidUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24975")) {
            return ((Boolean) ipChange.ipc$dispatch("24975", new Object[]{url})).booleanValue();
        }
        try {
            if (!initialized) {
                init();
            }
            // Flag 2 is Pattern.CASE_INSENSITIVE. Each entry is compiled on every call, and find()
            // accepts a match anywhere in the URL, so the first entry that hits rejects the URL.
            if (!urlBlackList.isEmpty()) {
                for (String item : urlBlackList) {
                    Matcher matcher = Pattern.compile(item, 2).matcher(url);
                    boolean isHit = matcher.find();
                    if (isHit) {
                        WmMonitorUtils.logInfo("WMUnfeelingHelper", "isValidUrl UnfeelingPrefetch命中黑名单:" + url);
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            WmMonitorUtils.reportLogicError("WMUnfeelingHelper#isValidUrl", e);
        }
        // An empty blacklist, no hit, or an error such as an invalid pattern all count as valid.
        return true;
    }
}
