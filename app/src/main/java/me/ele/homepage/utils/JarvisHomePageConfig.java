/*
 * Answers home-page rendering and A/B bucket questions through one process-wide instance, backed
 * by a private SharedPreferences file that mirrors remote experiment data and Orange switches.
 * Bucket values go through a per-group in-memory cache that prefers the live experiment map and
 * falls back to the JSON last saved in preferences. Orange and experiment-update callbacks write
 * preferences and resync floor config. The Weex downgrade flag and the check-selected switch are
 * read only in the constructor, so later changes take effect on a new instance. Each render
 * decision is traced once per elder or non-elder kind through ReportGate.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.HomeTMSFragment;
import me.ele.jvsabtest.JarvisTools;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.listener.UpdatedListener;

public class JarvisHomePageConfig extends BaseConfig {
    private static final String TAG = "HomePageJarvis";
    // Orange configuration constants
    private static final String ORANGE_NAMESPACE = "android_etapp_ab";
    private static final String KEY_DOWNGRADE_WEEX = "home_downgrade_weex";
    private static final String KEY_CHECK_SELECTED_ON_TMS = "check_selected_when_lifecycle_to_tms";

    /**
     * Guards only the creation of per-group maps in loadConfig; reads and writes inside those maps
     * rely on ConcurrentHashMap.
     */
    private final Object lock = new Object();
    /**
     * Maps an experiment group to its key-value cache. Entries are never evicted, so a resolved
     * value stays for the life of the instance even after experiments update.
     */
    private final Map<String, Map<String, String>> cache = new ConcurrentHashMap<>();
    private boolean gated = false;
    /**
     * Memoized on first read by getPageBucketType and isTmsBucketOpen; null means not yet read.
     */
    private String pageBucketType = null;
    private String tmsBucketType = null;
    private final ReportGate reportGate = new ReportGate();

    private static final class SingletonHolder {
        private static final JarvisHomePageConfig INSTANCE = new JarvisHomePageConfig();
    }

    public static JarvisHomePageConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getConfigGroup() {
        return null;
    }

    // Values are cached per group; a placeholder marks a value that resolved to null.
    @Override
    protected String loadConfig(String group, String key, String defaultValue) {
        Map<String, String> group_map = cache.get(group);
        if (group_map == null) {
            // Double-checked creation: the second get inside the lock stops two threads from each
            // installing a fresh map and losing values cached in the other one.
            synchronized (lock) {
                group_map = cache.get(group);
                if (group_map == null) {
                    group_map = new ConcurrentHashMap<>();
                    cache.put(group, group_map);
                }
            }
        }
        String cache_value = group_map.get(key);
        if ("_NULL_PLACEHOLDER_".equals(cache_value)) {
            return null;
        }
        if (group_map.containsKey(key)) {
            if (cache_value == null) {
                return defaultValue;
            }
            return cache_value;
        }
        String val = null;

        // The live experiment wins; when it is non-empty, the whole map is saved as JSON under the
        // group name, and that JSON is the fallback below when the experiment is later empty or
        // absent.
        Map<String, Object> experiment = AbTestConfig.getExperiment(group);
        if (CollectionUtils2.isMapNotEmpty(experiment)) {
            val = String.valueOf(experiment.get(key));
            prefs.edit().putString(group, JSON.toJSONString(experiment)).apply();
        } else {
            String cache_exp = prefs.getString(group, null);
            if (!TextUtils.isEmpty(cache_exp)) {
                JSONObject jsonObj = JSON.parseObject(cache_exp);
                val = jsonObj.getString(key);
            }
        }
        // Example: no experiment, no saved JSON and default "2" caches and returns "2". With a
        // null default the placeholder is stored, so the lookup is not repeated.
        if (val == null) {
            val = defaultValue;
        }
        if (val == null) {
            group_map.put(key, "_NULL_PLACEHOLDER_");
        } else {
            group_map.put(key, val);
        }
        return val;
    }

    /**
     * Legacy needs Weex off and a page bucket other than "3"; type "2" also needs the TMS bucket.
     * So Weex off, type "2" and TMS "0" gives false, while type "0" gives true. Calling
     * enableWeexHomePage here also feeds the once-only decision report.
     */
    public boolean isLegacyHomePageBucketEnabled() {
        if (enableWeexHomePage()) {
            return false;
        }
        if ("3".equals(getPageBucketType())) {
            return false;
        }
        if ("2".equals(getPageBucketType())) {
            return isTmsBucketOpen();
        } else {
            return true;
        }
    }

    private void reportDecisionOnce(final Decision decision) {
        // Any Throwable from the gate or the tracker is logged and swallowed, so tracing cannot
        // block the rendering decision that follows.
        try {
            reportGate.reportOnce(decision, new DecisionCallback() {
                @Override
                public void onDecision(Decision decision) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("home_render_target", decision.getRenderTarget());
                    params.put("decision_reason", decision.getDecisionReason());
                    HomePageTracker.logMap("homePageDecision", "enableWeexHomePage", params);
                }
            });
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("HomePage", TAG, throwable,
                    "reportHomePageDecisionOnce error");
        }
    }

    // Decides whether the home page renders with Weex; elder mode always falls back to legacy.
    public boolean enableWeexHomePage() {
        final Decision decision;
        // The elder check runs on every call, unlike the non-elder result, which was fixed when
        // the resolver was built.
        if (ElderVersionHelper.isElderVersion()) {
            TLog.loge(TAG, TAG, "enableWeexHomePage, elder mode force false");
            decision = decisionResolver.resolve(true, null);
        } else {
            HomePageUrlConfig.getInstance().ensureInitialized();
            // Returns the Decision the resolver built from the downgrade value cached in
            // preferences at construction, so an Orange change saved later applies only to a new
            // instance.
            decision = decisionResolver.resolve(false, null);
        }
        reportDecisionOnce(decision);
        TLog.loge(TAG, TAG,
                "enableWeexHomePage, render_target:" + decision.getRenderTarget() + " decision_reason:" + decision.getDecisionReason());
        return decision.isWeex();
    }

    private final DecisionResolver decisionResolver;
    private final SharedPreferences prefs;

    private JarvisHomePageConfig() {
        // Preferences must be opened first, because the resolver, the check-selected switch and
        // the Orange listener all read them.
        prefs = BaseApplication.get().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        decisionResolver = new DecisionResolver(prefs.getString(KEY_DOWNGRADE_WEEX, "0"));
        HomePageUrlConfig.getInstance().ensureInitialized();
        checkSelectedSetting = prefs.getString(KEY_CHECK_SELECTED_ON_TMS, "1");
        // experimentsListener and checkSelectedSetting get their values from field initializers,
        // which run before this body even though they appear below it. So the listener registered
        // here is non-null, and the assignment above is not reset to null.
        JarvisTools.registUpdatedListener(experimentsListener);
        OrangeConfig.getInstance().registerListener(new String[] { ORANGE_NAMESPACE }, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if (ORANGE_NAMESPACE.equals(namespace)) {
                    AppLogger.logDebug("HomePage", TAG, "onConfigUpdate");
                    String downgradeWeex = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE,
                            KEY_DOWNGRADE_WEEX, "0");
                    // Writes only when the value differs. The defaults "0" and "1" match those
                    // used when reading at construction.
                    if (!TextUtils.equals(downgradeWeex, prefs.getString(KEY_DOWNGRADE_WEEX, "0"))) {
                        prefs.edit().putString(KEY_DOWNGRADE_WEEX, downgradeWeex).apply();
                    }
                    String checkSelected = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE,
                            KEY_CHECK_SELECTED_ON_TMS, "1");
                    if (!TextUtils.equals(checkSelected, prefs.getString(KEY_CHECK_SELECTED_ON_TMS, "1"))) {
                        prefs.edit().putString(KEY_CHECK_SELECTED_ON_TMS, checkSelected).apply();
                    }
                    // Floor config is resynced on every update to this namespace, whether or not
                    // either switch changed.
                    FloorConfig.syncSecondFloorConfigFromOrangeToCache();
                }
            }
        }, true);
        // Also synced once at construction, so floor config does not wait for the first Orange
        // callback.
        FloorConfig.syncSecondFloorConfigFromOrangeToCache();
    }

    private String checkSelectedSetting = null;

    UpdatedListener experimentsListener = new UpdatedListener() {
        @Override
        public void onUpdated() {
            AppLogger.logDebug("HomePage", TAG, "onExperimentsUpdated");
            // Persists the current variations, or defaults equal to the getters' defaults, so
            // loadConfig has a preference fallback. The memoized bucket fields and the cache are
            // not refreshed.
            saveVariation("bucket_831225_copy", "type", "2");
            saveVariation("bucket_831542_copy", "type", "0");
        }
    };

    public boolean isCheckSelectedWhenLifecycleToTms() {
        // Only the literal "0" disables the check; null, "1" or any other value enables it.
        return !"0".equals(checkSelectedSetting);
    }

    public boolean isGatedModeEnabled() {
        if (!gated) {
            return false;
        }
        // Example: gated true and mode "2" (or no data, via the default) gives true; gated true
        // and mode "1" gives false.
        return "2".equals(getConfigValue("bucket_700132", "mode", "2"));
    }

    public boolean isGated() {
        return gated;
    }

    public void setGated(boolean gated) {
        this.gated = gated;
    }

    public boolean isTmsBucketOpen() {
        // Read once per instance, so later experiment updates do not change it. Only "1" counts as
        // open.
        if (tmsBucketType == null) {
            tmsBucketType = getConfigValue("bucket_831542_copy", "type", "0");
        }
        return "1".equals(tmsBucketType);
    }

    public String getPageBucketType() {
        if (pageBucketType == null) {
            pageBucketType = getConfigValue("bucket_831225_copy", "type", "2");
        }
        return pageBucketType;
    }

    public boolean isTmsBucketOpenForPageBucket() {
        // Example: type "3" with TMS "1" gives true; type "0" gives false whatever TMS holds.
        return ("2".equals(getPageBucketType()) || "3".equals(getPageBucketType())) && isTmsBucketOpen();
    }

    public boolean isPageBucketTypeThree() {
        return "3".equals(getPageBucketType());
    }

    private void saveVariation(String alias, String key, String defaultValue) {
        Map<String, Object> experimentMap = AbTestConfig.getExperiment(alias);
        // An empty or missing experiment stores a one-entry map, for example {"type":"0"} for
        // bucket_831542_copy. A non-empty experiment is saved unchanged.
        if (CollectionUtils2.isMapEmpty(experimentMap)) {
            if (experimentMap == null) {
                experimentMap = new HashMap<>();
            }
            experimentMap.put(key, defaultValue);
        }
        prefs.edit().putString(alias, JSON.toJSONString(experimentMap)).apply();
    }

    public void unregisterUpdatedListener() {
        JarvisTools.unRegistUpdatedListener(experimentsListener);
    }

    public String getHomeFragmentClassName() {
        // Each call also goes through the decision report, though ReportGate lets only the first
        // of each kind through.
        return enableWeexHomePage() ? HomeTMSFragment.class.getName() : HomePageFragment.class.getName();
    }

    public static final class DecisionResolver {
        private final Decision fallbackDecision;

        DecisionResolver(String cachedDowngradeWeex) {
            // Built once from the cached downgrade flag. Passing false leaves Decision.of to judge
            // only that flag.
            fallbackDecision = Decision.of(false, cachedDowngradeWeex);
        }

        Decision resolve(boolean elderVersion, String remoteDowngradeWeex) {
            if (elderVersion) {
                return Decision.of(true, null);
            }
            return fallbackDecision;
        }
    }

    public static final class Decision {
        private static final String TARGET_WEEX = "weex";
        private static final String TARGET_LEGACY = "legacy";
        private static final String REASON_FIXED = "fixed";
        private static final String REASON_ELDER = "elder";
        private static final String REASON_REMOTE_DOWNGRADE = "remote_downgrade";
        private final String renderTarget;
        private final String decisionReason;

        private Decision(String renderTarget, String decisionReason) {
            this.renderTarget = renderTarget;
            this.decisionReason = decisionReason;
        }

        /**
         * Elder takes precedence; after that only the exact string "1" downgrades. Null, "0" or
         * any other value yields weex with reason fixed.
         */
        static Decision of(boolean elderVersion, String remoteDowngradeWeex) {
            if (elderVersion) {
                return new Decision(TARGET_LEGACY, REASON_ELDER);
            }
            if ("1".equals(remoteDowngradeWeex)) {
                return new Decision(TARGET_LEGACY, REASON_REMOTE_DOWNGRADE);
            }
            return new Decision(TARGET_WEEX, REASON_FIXED);
        }

        static boolean isWeexFor(boolean elderVersion, String remoteDowngradeWeex) {
            return of(elderVersion, remoteDowngradeWeex).isWeex();
        }

        boolean isWeex() {
            return TARGET_WEEX.equals(renderTarget);
        }

        String getRenderTarget() {
            return renderTarget;
        }

        String getDecisionReason() {
            return decisionReason;
        }
    }

    interface DecisionCallback {
        void onDecision(Decision decision);
    }

    // Reports the decision at most once for elder mode and once for the other modes.
    public static final class ReportGate {
        private boolean elderReported;
        private boolean legacyReported;

        ReportGate() {}

        /**
         * Synchronized so that two threads cannot both see a flag unset and report the same kind
         * twice.
         */
        synchronized void reportOnce(Decision decision, DecisionCallback callback) {
            // The literal matches REASON_ELDER. remote_downgrade and fixed share the non-elder
            // flag, so only the first of them is ever reported.
            boolean elder = "elder".equals(decision.getDecisionReason());
            boolean reported = elder ? elderReported : legacyReported;
            if (reported) {
                return;
            }
            // The flag is set after the callback, so if the callback throws, nothing is marked and
            // the next call tries again.
            callback.onDecision(decision);
            if (elder) {
                elderReported = true;
            } else {
                legacyReported = true;
            }
        }
    }
}
