/*
 * Holds the white-screen detection settings as a process-wide singleton and fills them from three
 * remote configuration groups read through OrangeConfig. handleEvent registers one listener for
 * all three groups, and onConfigChanged parses whichever group changed into globalConfig,
 * whiteList or pageConfigs. It reports progress to a Callback2: onStart carries a parse error and
 * onEnd(null) signals that the needed groups have loaded. The DetectSettings getters then read
 * those three objects, with per-page lookups keyed by page name. Every method except
 * getUploadScreenshotRate first checks AndroidInstantRuntime.support with its string id, and if
 * that passes it forwards the call, with its arguments, to $ipChange.ipc$dispatch instead of
 * running its own body.
 */
package me.ele.ewatcher.config;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ewatcher.callback2.Callback2;
import me.ele.ewatcher.util.Logger2;

/**
 * Settings are only ever replaced as whole objects by a parse; no getter changes them, so readers
 * see either the defaults or the last group that parsed.
 */
public class ConfigManager2 implements DetectSettings {
    /**
     * Read into a local at the top of each method, so the support check and the dispatch use the
     * same instance even if the field is reassigned during the call.
     */
    private static transient IpChange $ipChange;


    private static final String TAG = "a";

    /**
     * Group names used both to register the listener and to choose the branch in onConfigChanged;
     * they must match in both places.
     */
    private static final String CONFIGS_KEY = "android_ewatcher_configs";
    private static final String WHITELIST_KEY = "android_ewatcher_whitelist";
    private static final String PAGE_CONFIGS_KEY = "android_ewatcher_page_configs";

    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and no
     * locking is needed; the private constructor keeps this the only instance.
     */
    private static ConfigManager2 INSTANCE = new ConfigManager2();
    /**
     * Defaults used until the matching group parses successfully. Until then the getters answer
     * from these empty objects rather than failing.
     */
    private DetectConfig globalConfig = new DetectConfig();
    private PageListConfig whiteList = new PageListConfig();
    private PageConfig pageConfigs = new PageConfig();
    /**
     * Each flag is set to true only after its group parses, and the shown code never sets it back
     * to false, so it stays true for the life of the process.
     */
    private boolean globalLoaded = false;
    private boolean whiteListLoaded = false;
    private boolean pageConfigsLoaded = false;

    private ConfigManager2() {
    }

    public static ConfigManager2 getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69695")) {
            return INSTANCE;
        } else {
            return (ConfigManager2) ipChange.ipc$dispatch("69695", new Object[0]);
        }
    }

    @Override
    public void handleEvent(@NonNull Callback2 receiver) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69789")) {
        OrangeConfig.getInstance().registerListener(new String[] {CONFIGS_KEY, WHITELIST_KEY, PAGE_CONFIGS_KEY}, 
        (groupName, map) -> {
            onConfigChanged(receiver, groupName, map);
        }, true);
        } else {
            ipChange.ipc$dispatch("69789", new Object[]{this, receiver});
        }

    }

    /**
     * The map is dereferenced for logging right away, so a null map throws before any branch runs.
     * The settings come from a fresh getConfigs call on the group, not from this map. The three
     * group names differ, so at most one branch runs per call.
     */
    private void onConfigChanged(Callback2 receiver, String groupName, Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69845")) {
            Logger2.error(TAG, "white screen monitor start fromCache: "+map.get("fromCache"));
            if (CONFIGS_KEY.equals(groupName)) {
                //从orange拿到配置Map
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIGS_KEY);
                // A null result leaves the current object and its flag unchanged, and the
                // completion check below still runs.
                if (configs != null) {
                    try {
                        //修改配置 使其在运行时生效
                        globalConfig = DetectConfig.parse(configs);
                        globalLoaded = true;
                        Logger2.error(TAG, "get remote config");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The global and whitelist branches need only these two flags. For example, global
                // first and then whitelist: onEnd fires when the whitelist arrives, even if page
                // configs have not loaded yet.
                if (whiteListLoaded && globalLoaded) {
                    receiver.onEnd(null);
                    Logger2.error(TAG, "get total config success");
                }
            }
            if (WHITELIST_KEY.equals(groupName)) {
                //从orange拿到配置Map
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(WHITELIST_KEY);
                if (configs != null) {
                    try {
                        //修改配置 使其在运行时生效
                        whiteList = PageListConfig.parse(configs);
                        whiteListLoaded = true;
                        Logger2.error(TAG, "get remote white list");
                    } catch (Exception e) {
                        // Unlike the global branch, a bad whitelist resets to an empty
                        // PageListConfig, reports the error through onStart and returns, so no
                        // onEnd fires for this change. whiteListLoaded keeps any earlier true
                        // value.
                        e.printStackTrace();
                        whiteList = new PageListConfig();
                        receiver.onStart("get white list error");
                        return;
                    }
                }
                if (whiteListLoaded && globalLoaded) {
                    receiver.onEnd(null);
                    Logger2.error(TAG, "get total config success");
                }
            }

            if (PAGE_CONFIGS_KEY.equals(groupName)) {
                //从orange拿到配置Map
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(PAGE_CONFIGS_KEY);
                if (configs != null) {
                    try {
                        //修改配置 使其在运行时生效
                        pageConfigs = PageConfig.parse(configs);
                        pageConfigsLoaded = true;
                    } catch (Exception e) {
                        // pageConfigs keeps its previous value here, not a reset, and the method
                        // returns before the completion check.
                        e.printStackTrace();
                        receiver.onStart("get page configs error");
                        return;
                    }
                }
                // Only this branch needs all three flags, so after both earlier groups have
                // loaded, a page-config update fires onEnd a second time. Any later change to any
                // group fires it again.
                if (whiteListLoaded && globalLoaded && pageConfigsLoaded) {
                    receiver.onEnd(null);
                    Logger2.error(TAG, "get total config success");
                }
            }
        } else {
            ipChange.ipc$dispatch("69845", new Object[]{this, receiver, groupName, map});
        }
    }

    @Override
    public String getExperimentId() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69680")) {
            return globalConfig.experimentId;
        } else {
            return (String) ipChange.ipc$dispatch("69680", new Object[]{this});
        }
    }

    @Override
    public int getMinElementCount() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69677")) {
            return globalConfig.nativeDetectInterval * 1000;
        } else {
            return (int) ipChange.ipc$dispatch("69677", new Object[]{this});
        }
    }

    @Override
    public boolean isScreenshotAnalyzerEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69652")) {
            Logger2.error(TAG, "main switch is: " + globalConfig.enable());
            return globalConfig.enable();
        } else {
            return (boolean) ipChange.ipc$dispatch("69652", new Object[]{this});
        }
    }

    @Override
    public boolean isKeyElementAnalyzerEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69621")) {
            return globalConfig.uploadEnable();
        } else {
            return (boolean) ipChange.ipc$dispatch("69621", new Object[]{this});
        }
    }

    @Override
    public boolean isNewDetectTimingDisabled() {
        IpChange ipChange = $ipChange;
        // Returns globalConfig.screenshotAnalyzerEnable(), not a timing field.
        if (!AndroidInstantRuntime.support(ipChange, "69876")) {
            return globalConfig.screenshotAnalyzerEnable();
        } else {
            return (boolean) ipChange.ipc$dispatch("69876", new Object[]{this});
        }
    }

    @Override
    public boolean isUploadEnabled() {
        IpChange ipChange = $ipChange;
        // Returns globalConfig.countAnalyzerEnable().
        if (!AndroidInstantRuntime.support(ipChange, "69633")) {
            return globalConfig.countAnalyzerEnable();
        } else {
            return (boolean) ipChange.ipc$dispatch("69633", new Object[]{this});
        }
    }

    @Override
    public boolean isHybridContainer(String pageName) {
        IpChange ipChange = $ipChange;
        // Delegates to globalConfig.needDetectHome, not to the whitelist.
        if (!AndroidInstantRuntime.support(ipChange, "69864")) {
            return globalConfig.needDetectHome(pageName);
        } else {
            return (boolean) ipChange.ipc$dispatch("69864", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean canDetectHome() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69608")) {
            return globalConfig.canDetectHome();
        } else {
            return (boolean) ipChange.ipc$dispatch("69608", new Object[]{this});
        }
    }

    @Override
    public boolean isFindPageCodeReflect() {
        IpChange ipChange = $ipChange;
        // Returns globalConfig.keyElementAnalyzerEnable().
        if (!AndroidInstantRuntime.support(ipChange, "69830")) {
            return globalConfig.keyElementAnalyzerEnable();
        } else {
            return (boolean) ipChange.ipc$dispatch("69830", new Object[]{this});
        }
    }

    @Override
    public boolean inWhiteList(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69593")) {
            // Null or empty names are rejected first. Otherwise a page counts only when the global
            // switch from isScreenshotAnalyzerEnabled is on as well, so turning that switch off
            // empties the whitelist for callers.
            if (TextUtils.isEmpty(pageName)) return false;
            return isScreenshotAnalyzerEnabled() && whiteList.inWhiteList(pageName);
        } else {
            return (boolean) ipChange.ipc$dispatch("69593", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean isSimplePage(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69822")) {
            // Asks the whitelist object only; the global switch is not consulted here, unlike
            // inWhiteList.
            return whiteList.isSimplePage(pageName);
        } else {
            return (boolean) ipChange.ipc$dispatch("69822", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean needDetectHome(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69812")) {
            // Answered by whiteList.isHybridContainer.
            return whiteList.isHybridContainer(pageName);
        } else {
            return (boolean) ipChange.ipc$dispatch("69812", new Object[]{this, pageName});
        }
    }

    @Override
    public Map<String, List<String>> getResultsCombo() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69749")) {
            return globalConfig.resultsCombo;
        } else {
            return (Map<String, List<String>>) ipChange.ipc$dispatch("69749", new Object[]{this});
        }
    }

    @Override
    public Set<String> getKeyElementWhitelist() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69758")) {
            return globalConfig.resultsCombo.keySet();
        } else {
            return (Set<String>) ipChange.ipc$dispatch("69758", new Object[]{this});
        }
    }

    @Override
    public List<String> getComboAnalyzers(String key) {
        IpChange ipChange = $ipChange;
        // Map.get gives null for a key that has no combo.
        if (!AndroidInstantRuntime.support(ipChange, "69660")) {
            return globalConfig.resultsCombo.get(key);
        } else {
            return (List<String>) ipChange.ipc$dispatch("69660", new Object[]{this, key});
        }
    }

    @Override
    public int getUploadDurationThreshold() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69786")) {
            return globalConfig.uploadDurationThreshold;
        } else {
            return (int) ipChange.ipc$dispatch("69786", new Object[]{this});
        }
    }

    @Override
    public float getUploadScreenshotRate() {
        return globalConfig.uploadScreenshotRate;
    }

    /**
     * This no-argument overload reads the global value; the String overload further down reads a
     * per-page field instead.
     */
    public float getGrayThreshold() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69691")) {
            return globalConfig.grayThreshold;
        } else {
            return (float) ipChange.ipc$dispatch("69691", new Object[]{this});
        }
    }

    @Override
    public float getBlackThreshold() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69664")) {
            return globalConfig.blackThreshold;
        } else {
            return (float) ipChange.ipc$dispatch("69664", new Object[]{this});
        }
    }

    @Override
    public float getSimpleBlackThreshold() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69762")) {
            return globalConfig.simpleBlackThreshold;
        } else {
            return (float) ipChange.ipc$dispatch("69762", new Object[]{this});
        }
    }

    @Override
    public int getNativeDetectInterval() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69704")) {
            // Returns the global minElementCount field.
            return globalConfig.minElementCount;
        } else {
            return (int) ipChange.ipc$dispatch("69704", new Object[]{this});
        }
    }

    @Override
    public Integer[] getCentralExcludeAreaOffset() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69684")) {
            // Returns the global filterThreshold array.
            return globalConfig.filterThreshold;
        } else {
            return (Integer[]) ipChange.ipc$dispatch("69684", new Object[]{this});
        }
    }

    @Override
    public Integer[] getFilterThreshold() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69778")) {
            // Returns the global filterThresholdSimple array.
            return globalConfig.filterThresholdSimple;
        } else {
            return (Integer[]) ipChange.ipc$dispatch("69778", new Object[]{this});
        }
    }

    @Override
    public boolean isCountAnalyzerEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69796")) {
            // Returns globalConfig.isFindPageCodeReflect().
            return globalConfig.isFindPageCodeReflect();
        } else {
            return (boolean) ipChange.ipc$dispatch("69796", new Object[]{this});
        }
    }

    @Override
    public boolean isDetectEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69641")) {
            // Returns globalConfig.disableNewDetectTiming() as is, without negating it.
            return globalConfig.disableNewDetectTiming();
        } else {
            return (boolean) ipChange.ipc$dispatch("69641", new Object[]{this});
        }
    }

    @Override
    public Map<String, Set<String>> getKeyElementConfigs() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69699")) {
            // The map comes from the whitelist group, not from globalConfig.
            return whiteList.keyElementConfigs;
        } else {
            return (Map<String, Set<String>>) ipChange.ipc$dispatch("69699", new Object[]{this});
        }
    }

    @Override
    public Integer[] getFilterThresholdSimple() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69667")) {
            // Returns the global centralExcludeAreaOffset array.
            return globalConfig.centralExcludeAreaOffset;
        } else {
            return (Integer[]) ipChange.ipc$dispatch("69667", new Object[]{this});
        }
    }

    @Override
    public PageConfig getPageConfig(Object origin) {
        IpChange ipChange = $ipChange;
        // The lookup key is String.valueOf(origin), so null gives "null". An Activity is keyed by
        // its simple class name instead, e.g. MainActivity, so the page-config keys must use that
        // form for activities.
        if (!AndroidInstantRuntime.support(ipChange, "69720")) {
            String pageName = "" + origin;
            if (origin instanceof Activity) pageName = origin.getClass().getSimpleName();
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            // A missing page gets a new default PageConfig on every call. It is not stored, so
            // changes to it are lost.
            return pageConfig == null ? new PageConfig() : pageConfig;
        } else {
            return (PageConfig) ipChange.ipc$dispatch("69720", new Object[]{this, origin});
        }
    }

    @Override
    public float getDetectRate(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69733")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // Returns the page's grayThreshold; 0 when the page has no entry.
                return pageConfig.grayThreshold;
            }
            return 0;
        } else {
            return (float) ipChange.ipc$dispatch("69733", new Object[]{this, pageName});
        }
    }

    @Override
    public float getGrayThreshold(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69713")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // Returns the page's blackThreshold, or 0 when the page is absent.
                return pageConfig.blackThreshold;
            }
            return 0;
        } else {
            return (float) ipChange.ipc$dispatch("69713", new Object[]{this, pageName});
        }
    }

    @Override
    public int getMinElementCountFor(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69739")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                return pageConfig.minElementCount;
            }
            return 0;
        } else {
            return (int) ipChange.ipc$dispatch("69739", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean isKeyElementPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69614")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // A page with no entry counts as a key-element page. A listed page counts only
                // when keyElementAnalyzer is exactly 1; 0, 2 or any other value gives false.
                return pageConfig.keyElementAnalyzer == 1;
            }
            return true;
        } else {
            return (boolean) ipChange.ipc$dispatch("69614", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean isDetectEnabledFor(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69629")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // Compares the shared globalConfig.mRandom with the page's uploadScreenshotRate.
                // For example, mRandom 0.3 and rate 0.5 give true, and rate 0.2 gives false.
                // Unlisted pages are always false.
                return globalConfig.mRandom < pageConfig.uploadScreenshotRate;
            }
            return false;
        } else {
            return (boolean) ipChange.ipc$dispatch("69629", new Object[]{this, pageName});
        }
    }

    @Override
    public int getCloseEfficientDuring(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69670")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // A page with no entry gives 0.
                return pageConfig.closeEfficientDuring;
            }
            return 0;
        } else {
            return (int) ipChange.ipc$dispatch("69670", new Object[]{this, pageName});
        }
    }

    @Override
    public boolean isNativeDetectPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69729")) {
            PageConfig pageConfig = pageConfigs.pageConfigsModelMap.get(pageName);
            if (pageConfig != null) {
                // Passes the page's detectRate to globalConfig.enable; pages with no entry are
                // never native-detect pages.
                return globalConfig.enable(pageConfig.detectRate);
            }
            return false;
        } else {
            return (boolean) ipChange.ipc$dispatch("69729", new Object[]{this, pageName});
        }
    }

    /**
     * Returns the current object itself. A later global parse replaces the field, so a caller
     * holding this reference keeps the old settings.
     */
    public DetectConfig getGlobalConfig() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69673")) {
            return globalConfig;
        } else {
            return (DetectConfig) ipChange.ipc$dispatch("69673", new Object[]{this});
        }
    }
}
