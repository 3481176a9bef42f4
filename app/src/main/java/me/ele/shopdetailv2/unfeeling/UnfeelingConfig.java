/*
 * Loads the shop prefetch switch, a period value, cache-key ignore filters and a URL blacklist
 * from one Orange namespace into static fields, and reloads all of them whenever that namespace
 * reports an update. init runs the three loaders, registers the update listener, then registers
 * the cache manager listeners and a receiver. getValidUrlKey and isValidUrl call init lazily if it
 * has not completed, then apply the filters as regex replacements and the blacklist as
 * case-insensitive regex searches. isEnabled also needs configLoaded, which only the update
 * callback sets.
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
import java.util.regex.Pattern;

import me.ele.wm.utils.ApiMonitorLogger;

import org.json.JSONArray;

/**
 * Orange-driven switch, cache-key filters and URL blacklist for the unfeeling shop prefetch.
 */
public class UnfeelingConfig {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "WMUnfeelingHelper";
    public static final String ORANGE_NAMESPACE = "wm_shop_unfeeling_v2";
    public static final String FILTER_KEY = "filter";
    public static final String CHECK_KEY = "check";
    public static final String ENABLE_KEY = "enable";
    public static final String PERIOD_DURATION_KEY = "period_duration";
    public static final String IGNORE_PARAM_MARK = "PARAM_IGNORE";
    public static final String KEY_PREFIX = "UNFEELING_KEY_";
    public static final String HEADER_KEY_PREFIX = "UNFEELING_KEY_HEADER_";
    public static final String BODY_KEY_PREFIX = "UNFEELING_KEY_BODY_";
    /**
     * Regexes whose matches are replaced by IGNORE_PARAM_MARK when building cache keys, applied in
     * list order.
     */
    private static ArrayList<String> schemeParamFilters;
    /**
     * Regexes that mark a URL as not allowed; one match is enough.
     */
    private static ArrayList<String> schemeParamBlackList;
    private static boolean initialized;
    private static boolean configLoaded;
    private static boolean enabled;
    private static long periodDuration;

    static {
        schemeParamFilters = new ArrayList<>();
        schemeParamBlackList = new ArrayList<>();
        initialized = false;
        configLoaded = false;
        enabled = false;
        // Default used until a parsable period_duration value arrives.
        periodDuration = 300;
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        // When the runtime supports a replacement for this id, the call is forwarded to it and the
        // body below is skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "1329")) {
            ipChange.ipc$dispatch("1329", new Object[0]);
            return;
        }
        try {
            // initialized is set only at the end of the try block, so if any step throws, a later
            // call runs the whole sequence again, including listener registration.
            if (initialized) {
                return;
            }
            initCommonConfig();
            initSchemeParamIgnoreFilter();
            initSchemeParamBlackList();
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.orange.OConfigListener
                public void onConfigUpdate(String namespace, Map<String, String> map) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "1276")) {
                        ipChange2.ipc$dispatch("1276", new Object[]{this, namespace, map});
                        return;
                    }
                    UnfeelingConfig.initCommonConfig();
                    UnfeelingConfig.initSchemeParamIgnoreFilter();
                    UnfeelingConfig.initSchemeParamBlackList();
                    // Only this callback sets configLoaded, so isEnabled stays false until Orange
                    // has delivered at least one update for the namespace, even if enable is
                    // already "true".
                    UnfeelingConfig.configLoaded = true;
                }
            }, true);
            UnfeelingCacheManager.getInstance().registerListeners();
            UnfeelingCepDataHandler.registerReceiver5();
            initialized = true;
            ApiMonitorLogger.logInfo(TAG, "initConfig UnfeelingPrefetch配置初始化完成");
        } catch (Throwable t) {
            t.printStackTrace();
            ApiMonitorLogger.reportLogicError(TAG + "#initConfig", t);
        }
    }

    private static void initCommonConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1316")) {
            ipChange.ipc$dispatch("1316", new Object[0]);
            return;
        }
        // Only the exact string "true" turns the switch on; "TRUE", "1" or a missing key all leave
        // it off.
        enabled = "true".equals(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ENABLE_KEY, "false"));
        String config = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, PERIOD_DURATION_KEY, "");
        if (!TextUtils.isEmpty(config)) {
            try {
                // A value that is not a long, such as "5m", is logged and the previous value
                // stays, which is 300 if nothing valid has been read yet.
                periodDuration = Long.parseLong(config);
            } catch (Exception e) {
                e.printStackTrace();
                ApiMonitorLogger.logLogicException(TAG + " initCommonConfig Exception!", e);
            }
        }
        ApiMonitorLogger.logInfo(TAG, "UnfeelingPrefetch initCommonConfig:sUnfeelingPrefetchEnable=" + enabled + ",sUnfeelingPrefetchPeriodDuration=" + periodDuration);
    }

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        // Requires both the enable flag and a delivered Orange update.
        return AndroidInstantRuntime.support(ipChange, "1364") ? ((Boolean) ipChange.ipc$dispatch("1364", new Object[0])).booleanValue() : enabled && configLoaded;
    }

    public static long getPeriodDuration() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1286") ? ((Long) ipChange.ipc$dispatch("1286", new Object[0])).longValue() : periodDuration;
    }

    private static void initSchemeParamIgnoreFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1352")) {
            ipChange.ipc$dispatch("1352", new Object[0]);
            return;
        }
        // Clearing first makes removed entries disappear on reload; because the JSON is parsed
        // before any add, a malformed array leaves the list empty.
        schemeParamFilters.clear();
        String config = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, FILTER_KEY, "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray array = new JSONArray(config);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        schemeParamFilters.add(array.getString(i));
                    }
                }
            } catch (Throwable t) {
                ApiMonitorLogger.reportLogicError(TAG + "#initSchemeParamIgnoreFilter", t);
            }
        }
    }

    private static void initSchemeParamBlackList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1340")) {
            ipChange.ipc$dispatch("1340", new Object[0]);
            return;
        }
        try {
            // Reloaded the same way as the filter list: cleared first, so a missing or malformed
            // check value empties the blacklist.
            schemeParamBlackList.clear();
            String config = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, CHECK_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONArray array = new JSONArray(config);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            schemeParamBlackList.add(array.getString(i));
                        }
                    }
                } catch (Throwable t) {
                    ApiMonitorLogger.reportLogicError(TAG + "#initSchemeParamBlackList", t);
                }
            }
        } catch (Exception e) {
            ApiMonitorLogger.reportLogicError(TAG + "#initSchemeParamBlackList", e);
        }
    }

    /**
     * Builds the cache key for a URL: prefixes it for header or body and masks the configured ignore patterns.
     */
    public static String getValidUrlKey(String url, boolean isHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1301")) {
            return (String) ipChange.ipc$dispatch("1301", new Object[]{url, Boolean.valueOf(isHeader)});
        }
        String prefix = "";
        // Keys that already carry KEY_PREFIX get no second prefix; a null url throws here, outside
        // the try block, and reaches the caller.
        if (!url.startsWith(KEY_PREFIX)) {
            prefix = isHeader ? HEADER_KEY_PREFIX : BODY_KEY_PREFIX;
        }
        try {
            if (!initialized) {
                init();
            }
            // With no filters loaded, control falls through to prefix + url.
            if (!schemeParamFilters.isEmpty()) {
                Iterator<String> it = schemeParamFilters.iterator();
                String key = url;
                while (it.hasNext()) {
                    String filter = it.next();
                    if (!TextUtils.isEmpty(filter)) {
                        key = key.replaceAll(filter, IGNORE_PARAM_MARK);
                    }
                }
                return prefix + key;
            }
        } catch (Exception e) {
            // An invalid filter regex lands here and the key is built from the unfiltered url, so
            // requests differing only in ignored parameters get different keys.
            ApiMonitorLogger.reportLogicError(TAG + "#getValidUrlKey", e);
        }
        return prefix + url;
    }

    /**
     * Returns false when the URL matches a configured blacklist pattern (case-insensitive).
     */
    public static boolean isValidUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1378")) {
            return ((Boolean) ipChange.ipc$dispatch("1378", new Object[]{url})).booleanValue();
        }
        try {
            if (!initialized) {
                init();
            }
            if (!schemeParamBlackList.isEmpty()) {
                Iterator<String> it = schemeParamBlackList.iterator();
                while (it.hasNext()) {
                    String pattern = it.next();
                    // Patterns are compiled again on every call. An empty pattern string matches
                    // every URL, so it would block everything, unlike empty filters, which
                    // getValidUrlKey skips.
                    Pattern compile = Pattern.compile(pattern, 2);
                    boolean find = compile.matcher(url).find();
                    if (find) {
                        ApiMonitorLogger.logInfo(TAG, "isValidUrl UnfeelingPrefetch命中黑名单:" + url);
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            // A bad pattern aborts the loop here; patterns after it are not checked and the URL is
            // treated as valid.
            ApiMonitorLogger.reportLogicError(TAG + "#isValidUrl", t);
        }
        return true;
    }
}
