/*
 * Holds the search feature's per-session settings and request state. init reads switches from
 * XSearchConfig, Hawk, the device level and AddressFlags, and the boolean getters later return
 * those values. Setters such as applyHint and setSourceWithFlag record request data like the guide
 * track, rank id, source and extras. getInstance returns the instance owned by an XSearchActivity
 * when it is given one, and otherwise a lazily created shared instance. Several values are copied
 * into static fields of FirstScreenMonitor. init must run before setNativeSearch,
 * updatePreloadAllowed and shouldPreloadInContext, because they read appContext, which init
 * assigns.
 */
package me.ele.search;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchLocation;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.utils.SearchTabLogger;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.config.SearchSession;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressFlags;

@SuppressWarnings("unused")
public class SearchGlobalConfig {
    private boolean fillEnabled;

    private static final String LOG_TAG = "SearchGlobal";
    public static final int DEFAULT_LIMIT = 5;
    /**
     * Fallback instance used when getInstance gets a context other than an XSearchActivity; it is
     * created at most once, under the class lock.
     */
    private static SearchGlobalConfig instance;
    private boolean searchAgain = false;
    private boolean useS1;
    private boolean useS2;
    private boolean predictEnabled;
    private boolean predictAll;
    private Bundle extraBundle;
    private Context appContext;
    private HandlerThread handlerThread;
    private boolean warmupEnabled;
    private boolean predictS1Enabled;
    private boolean predictS2Enabled;
    private boolean hintEnabled;
    private String guideTrack = "";
    private String guideTrackJson = "";
    private String rankId = "";
    private String traceId = "";
    private String source = "";
    /**
     * Set directly when a source change arrives while XSearchConfig.isMidEdgeSwitchOn() is true;
     * it stays set until someone calls setRefreshRequested(false).
     */
    private boolean refreshRequested = false;
    /**
     * One-shot flag: set by setSourceWithFlag when the mid-edge switch is off, and reset to false
     * by consumeRefreshPending.
     */
    private boolean refreshPending = false;
    private boolean preloadAllowed;
    private boolean autoRefresh = true;
    private boolean ignoreCache;
    private boolean elderMode = false;
    private boolean nativeSearch;
    private boolean deviceSupported;
    private boolean spiritEnabled;
    private boolean hotRankEnabled;
    private boolean sortEnabled;
    private boolean warmupFlag;
    private boolean hotEnabled;
    /**
     * The only volatile flag, because init and setSrpReorderEnabled write it and other threads may
     * read it.
     */
    private volatile boolean srpReorderEnabled;
    private boolean cardDedupeEnabled;
    /**
     * Public, so it can be assigned directly without the non-negative check that setLimit applies.
     */
    public int limit = DEFAULT_LIMIT;
    private boolean removeDuplicationEnabled;
    private boolean recommendEnabled;
    private boolean elderFirst;
    private boolean dynamicEnabled;

    /**
     * The same map object lives for the instance's lifetime; setExtraParams refills it in place,
     * so references from getExtraParams stay current.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();
    protected String pageSource;
    protected String searchTrace;

    private int layoutVersion;
    private String cardType;
    private boolean fastRender;
    private AccountBridge accountService;
    private String extraTrack;
    private boolean degradeEnabled;
    private boolean bannerEnabled;
    private boolean lowLevelDevice;
    private boolean sideCardEnabled;
    private boolean topBannerShown;
    private JSONObject extraJson;
    private boolean wideCardEnabled;
    private boolean legacyMode;

    @NonNull
    private ArrayMap<String, String> extras = new ArrayMap<>(8);
    private String abTestGroup;
    private boolean jumpMallEnabled;
    private boolean thirdLevelEnabled;
    private boolean secondLevelEnabled;
    private boolean cardRankEnabled;
    private int hintIndex;
    private SearchLocation location;
    private boolean pendingPrefetch = false;
    private boolean splitLayout;
    private int predictBoardCount;

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    /**
     * When extras is non-empty it is cleared and refilled in place, so an earlier getExtras result
     * sees the new entries. Otherwise a fresh ArrayMap replaces it and the old reference is
     * detached. Entries are copied, not the map passed in.
     */
    public void setExtras(@NonNull ArrayMap<String, String> map) {
        if (CollectionUtils2.isNotEmpty(extras)) {
            extras.clear();
        } else {
            extras = new ArrayMap<>(8);
        }
        extras.putAll(map);
    }

    /**
     * Each call builds a new, uninitialised instance; getInstance calls it only for the shared
     * instance, and the caller must still call init.
     */
    public static SearchGlobalConfig createInstance() {
        return new SearchGlobalConfig();
    }

    private SearchGlobalConfig() {
        // Looks up the account bridge once at construction; isLoggedIn relies on it being present.
        accountService = BaseApplication.getInstance(AccountBridge.class);
    }

    public static SearchGlobalConfig getInstance(Context context) {
        // An activity-owned instance wins over the shared one, so each search screen can keep its
        // own state.
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).searchManager;
        }
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (SearchGlobalConfig.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    public String getPageSource() {
        return pageSource == null ? "" : pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getSearchTrace() {
        return searchTrace;
    }

    public void setSearchTrace(String searchTrace) {
        this.searchTrace = searchTrace;
    }

    public boolean isLoggedIn() {
        return accountService.isLoggedIn();
    }

    /**
     * The hint's own guide track takes priority and has its algoExtends key stripped for the JSON
     * variant. The fallback argument is stored unchanged in both fields. If both are empty, the
     * previous values stay. rankId changes only when non-empty, while hintIndex is always
     * overwritten.
     */
    public void applyHint(@NonNull SearchHint hint, String guideTrack) {
        if (!TextUtils.isEmpty(hint.getGuideTrack())) {
            this.guideTrack = hint.getGuideTrack();
            this.guideTrackJson = stripAlgoExtends(hint.getGuideTrack());
        } else if (!TextUtils.isEmpty(guideTrack)) {
            this.guideTrack = guideTrack;
            this.guideTrackJson = guideTrack;
        }
        if (!TextUtils.isEmpty(hint.getRankId())) {
            this.rankId = hint.getRankId();
        }
        hintIndex = hint.getIndex();
    }

    public void setLimit(int limit) {
        // Negative values are ignored silently; for example, setLimit(-1) keeps the current limit,
        // which defaults to 5.
        if (limit >= 0) {
            this.limit = limit;
        }
    }

    /**
     * Parses the track as JSON and re-serialises it without the algoExtends key. For example,
     * {"a":1,"algoExtends":"x"} becomes {"a":1}. Empty input, or a parse that yields null, gives
     * "".
     */
    private static String stripAlgoExtends(String guideTrack) {
        if (TextUtils.isEmpty(guideTrack)) {
            return "";
        }
        JSONObject jsonObject = JSONUtils.parseObject(guideTrack);
        if (jsonObject != null) {
            jsonObject.remove("algoExtends");
            return JSONUtils.toString(jsonObject);
        }
        return "";
    }

    public String getGuideTrackJson() {
        return StringUtils2.nullToEmpty(guideTrackJson);
    }

    public String getGuideTrack() {
        return StringUtils2.nullToEmpty(guideTrack);
    }

    public String getRankId() {
        return StringUtils2.nullToEmpty(rankId);
    }

    public int getHintIndex() {
        return hintIndex;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return StringUtils2.nullToEmpty(traceId);
    }

    public void setSource(String source) {
        setSourceWithFlag(source, false);
    }

    /**
     * With the flag false, only the source is stored and neither refresh flag changes. With the
     * flag true, the mid-edge switch decides between an immediate refreshRequested and the
     * deferred refreshPending.
     */
    public void setSourceWithFlag(String source, boolean hintOrUrilChanged) {
        this.source = source;
        if (hintOrUrilChanged && XSearchConfig.isMidEdgeSwitchOn()) {
            setRefreshRequested(true);
        } else if (hintOrUrilChanged) {
            refreshPending = true;
        }
    }

    public String getSource() {
        // A null or empty source is reported as "home".
        if (StringUtils2.isEmpty(source)) {
            return "home";
        }
        return source;
    }

    public void setRefreshRequested(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
    }

    public boolean isRefreshRequested() {
        return this.refreshRequested;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Clears and copies instead of keeping the argument, so a null argument leaves the map empty
     * and later changes to the caller's map are not seen.
     */
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams.clear();
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
    }

    public void setSearchAgain(boolean searchAgain) {
        this.searchAgain = searchAgain;
    }

    public boolean isSearchAgain() {
        return searchAgain;
    }

    public void setPendingPrefetch(boolean pendingPrefetch) {
        this.pendingPrefetch = pendingPrefetch;
    }

    public boolean isPendingPrefetch() {
        return pendingPrefetch;
    }

    public boolean isPreloadAllowed() {
        return preloadAllowed;
    }

    public void updatePreloadAllowed() {
        // Preloading is turned off only in elder mode while the session is not loading; every
        // other case allows it. The session is looked up with appContext, so init must have run.
        if (elderMode && !SearchSession.getInstance(appContext).isLoading()) {
            preloadAllowed = false;
        } else {
            preloadAllowed = true;
        }
    }

    public void setSplitLayout(boolean splitLayout) {
        this.splitLayout = splitLayout;
    }

    public boolean isSplitLayout() {
        return splitLayout;
    }

    public boolean isPredictS1Enabled() {
        return (predictS1Enabled);
    }

    public boolean isPredictS2Enabled() {
        return (predictS2Enabled);
    }

    public boolean isPredictEnabled() {
        return predictEnabled;
    }

    public boolean isPredictAll() {
        // Needs both the predict switch and the "all" area setting, so predictAll alone never
        // enables this.
        return predictEnabled && predictAll;
    }

    public int getPredictBoardCount() {
        return predictBoardCount;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean shouldPreloadInContext() {
        // Goes through getInstance with appContext, so if appContext is an XSearchActivity, that
        // activity's instance answers rather than this one.
        return getInstance(appContext).isPreloadAllowed();
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    /**
     * Returns the pending refresh flag and clears it.
     */
    public boolean consumeRefreshPending() {
        // Reads and then resets, so only the first caller after a pending change gets true.
        boolean pending = refreshPending;
        refreshPending = false;
        return pending;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        // Also mirrored into a static FirstScreenMonitor flag, which holds the last value set on
        // any instance.
        FirstScreenMonitor.preloadSrpFlag = this.ignoreCache;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        autoRefresh = isAutoRefresh;
    }

    public void setNativeSearch(boolean nativeSearch) {
        // Native search turns on when requested, or when the session is in compact mode and init
        // found the channel load area enabled. Before init, deviceSupported is false and
        // appContext is null.
        this.nativeSearch = nativeSearch || (SearchSession.getInstance(appContext).isCompactMode() && deviceSupported);
        FirstScreenMonitor.correctLoadAreaFlag = this.nativeSearch;
    }

    public boolean isNativeSearch() {
        return nativeSearch;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isFastRender() {
        return fastRender;
    }

    public boolean isWideCardEnabled() {
        return wideCardEnabled;
    }

    public boolean isLowLevelDevice() {
        return lowLevelDevice;
    }

    public boolean isWarmupFlag() {
        return warmupFlag;
    }

    public boolean isSecondLevelEnabled() {
        return secondLevelEnabled;
    }

    public boolean isThirdLevelEnabled() {
        return thirdLevelEnabled;
    }

    public boolean isJumpMallEnabled() {
        return jumpMallEnabled;
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public boolean isHotEnabled() {
        return hotEnabled;
    }

    public void setSideCardEnabled(boolean sideCardEnabled) {
        this.sideCardEnabled = sideCardEnabled;
    }

    public boolean isSideCardEnabled() {
        return sideCardEnabled;
    }

    public void setTopBannerShown(boolean topBannerShown) {
        this.topBannerShown = topBannerShown;
    }

    public boolean isTopBannerShown() {
        return topBannerShown;
    }

    public boolean isDegradeActive() {
        // Elder mode suppresses this degrade even when the switch is on.
        return degradeEnabled && !isElderMode();
    }

    public boolean isSearchV2Enabled() {
        return searchV2Enabled;
    }

    /**
     * Assigned in init from XSearchConfig.isOptReorderDraw().
     */
    private boolean searchV2Enabled;

    public boolean isSrpReorderEnabled() {
        return srpReorderEnabled;
    }

    public boolean isRecommendEnabled() {
        return recommendEnabled;
    }

    public boolean isDynamicEnabled() {
        return dynamicEnabled;
    }

    public boolean isUseS1() {
        return useS1;
    }

    public boolean isUseS2() {
        return useS2;
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public boolean isCardRankEnabled() {
        return cardRankEnabled;

    }

    public void setSrpReorderEnabled(boolean srpReorderEnabled) {
        this.srpReorderEnabled = srpReorderEnabled;
    }

    public boolean isWarmupEnabled() {
        return warmupEnabled;
    }

    public boolean isElderFirst() {
        return elderFirst;
    }

    public boolean isSpiritEnabled() {
        return spiritEnabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public boolean isHotRankEnabled() {
        return hotRankEnabled;
    }

    public boolean isRemoveDuplicationEnabled() {
        return removeDuplicationEnabled;
    }

    public boolean isCardDedupeEnabled() {
        return cardDedupeEnabled;
    }

    public String getAbTestGroup() {
        // An empty or null group reads as "baseline", the same default init writes to
        // FirstScreenMonitor.weexPerfValue.
        return StringUtils2.isEmpty(abTestGroup) ? "baseline" : abTestGroup;
    }

    public int getLayoutVersion() {
        return layoutVersion;
    }

    public void setLayoutVersion(int layoutVersion) {
        this.layoutVersion = layoutVersion;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setExtraTrack(String extraTrack) {
        this.extraTrack = extraTrack;
    }

    public String getExtraTrack() {
        return extraTrack;
    }

    /**
     * Copies the entries of the extra JSON into the given map.
     */
    public void fillExtraJson(Map<String, Object> means) {
        // The fastjson JSONObject is itself a Map, so its entries are copied straight into the
        // caller's map; nothing happens when either side is null.
        if (this.extraJson != null && means != null) {
            means.putAll(this.extraJson);
        }
    }

    /**
     * Re-running init reassigns the unconditional switches. Fields set only inside the non-empty
     * config branches below (useS1/useS2, the v15 and v93 flags, predictAll) keep their earlier
     * values when those config strings are empty.
     */
    public void init(@NonNull Context context) {
        this.appContext = context;
        this.setSearchAgain(false);
        // Reset here and only set from AddressFlags at the end, so elder mode reads false for the
        // whole of init.
        elderMode = false;
        this.fastRender = XSearchConfig.isDelayLoadMboxEnabled();
        FirstScreenMonitor.delayLoadMboxFlag = this.fastRender;
        this.degradeEnabled = XSearchConfig.isOptHistoryViewEnabled();
        // Persisted locally through Hawk rather than read from remote config, defaulting to false.
        this.srpReorderEnabled = Hawk.get("search_enable_srp_reorder", false);
        this.warmupEnabled = XSearchConfig.isEnsureSrpDelayLoad();
        this.elderFirst = XSearchConfig.isSrpWeexCardRenderDegradeEnabled();
        this.spiritEnabled = XSearchConfig.isSrpReorderForceLimit10();
        this.hotRankEnabled = XSearchConfig.isOptEgg();
        this.deviceSupported = XSearchConfig.isChannelLoadAreaEnabled();
        this.legacyMode = XSearchConfig.isEnableListRoundCorner();
        // The remote integer defaults to 1, so shop de-duplication stays on unless the config sets
        // another value.
        this.removeDuplicationEnabled = XSearchConfig.getOrangeInt("enableRemoveDuplicationShop", 1) == 1;
        this.searchV2Enabled = XSearchConfig.isOptReorderDraw();
        this.recommendEnabled = XSearchConfig.isListHeadSkeletonEnabled();
        this.dynamicEnabled = XSearchConfig.isOptListPullEnabled();
        String apmConfig = XSearchConfig.getApmConfig();
        if (StringUtils2.isNotEmpty(apmConfig)) {
            // Tokens are matched as substrings. For example, "s1_d1_lev2" first gives useS1 true
            // and useS2 false.
            useS1 = apmConfig.contains("s1");
            useS2 = apmConfig.contains("s2");
            if (apmConfig.contains("lev")) {
                try {
                    // The level is the last character. With "s1_d1_lev2" the level is 2: on a
                    // device of level 2, useS1 takes the "d1" check (true) and useS2 the "d2"
                    // check (false); on any other level both become false.
                    String lev = apmConfig.substring(apmConfig.length() - 1);
                    int lvl = Integer.parseInt(lev);
                    if (lvl >= 0) {
                        if (AliHardware.getDeviceLevel() == lvl) {
                            useS1 = apmConfig.contains("d1");
                            useS2 = apmConfig.contains("d2");
                        } else {
                            useS1 = false;
                            useS2 = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        FirstScreenMonitor.apmConfigValue = StringUtils2.isEmpty(apmConfig) ? "base" : apmConfig;
        this.bannerEnabled = XSearchConfig.isLinkCheck();
        this.hintEnabled = XSearchConfig.isFilterArrow();
        this.cardRankEnabled = XSearchConfig.isOptTagNode();
        this.sortEnabled = XSearchConfig.isOptRapidSync();

        this.cardDedupeEnabled = XSearchConfig.isAsyncSrpExpoEnabled();
        this.wideCardEnabled = XSearchConfig.isShadowMod();
        FirstScreenMonitor.asyncExpoFlag = this.cardDedupeEnabled;

        String v15Improve = XSearchConfig.getSearch87Improve();
        // Must run before warmupFlag is computed below, because that reads
        // WarmupImproveV2.downgraded.
        WarmupImproveV2.loadDowngradeFlag();
        // Default label; overwritten with a warm or nowarm prefix when the value is non-empty.
        FirstScreenMonitor.v15ImproveValue = StringUtils2.isEmpty(v15Improve) ? "baseline" : v15Improve;
        LogUtils2.debug(LOG_TAG, "v15Improve=" + v15Improve);
        if (StringUtils2.isNotEmpty(v15Improve)) {
            // "open" turns on every flag in this block. For example, "hot_s3" enables only
            // hotEnabled and warmupFlag (unless downgraded), and sets the monitor label to
            // "warm_hot_s3".
            boolean open = "open".equals(v15Improve);
            // Derived from how many XSearchActivity instances exist, and it decides whether a
            // dedicated handler thread is started.
            lowLevelDevice = XSearchActivity.instanceCount <= 3;
            hotEnabled = open || v15Improve.contains("hot");
            warmupFlag = !WarmupImproveV2.downgraded && (open || v15Improve.contains("s3"));
            FirstScreenMonitor.v15ImproveValue = (warmupFlag ? "warm" : "nowarm") + "_" + v15Improve;
            secondLevelEnabled = open || v15Improve.contains("_2");
            thirdLevelEnabled = open || v15Improve.contains("_3");
            jumpMallEnabled = open || v15Improve.contains("jm");
            fillEnabled = open || v15Improve.contains("fill");
            if (lowLevelDevice) {
                // Started only in this branch; getHandlerThread returns null otherwise, and
                // releaseHandlerThread quits it and clears the reference.
                handlerThread = new HandlerThread("ele-search-handler-thread");
                handlerThread.start();
            }
        }
        // Prediction switches
        String v93Improve = XSearchConfig.getSearch93Improve();
        FirstScreenMonitor.v93ImproveValue = StringUtils2.isEmpty(v93Improve) ? "base" : v93Improve;
        if (StringUtils2.isNotEmpty(v93Improve)) {
            boolean open = "enable".equals(v15Improve);
            // Substring tokens: for example, "x_s1_predict" enables predictS1Enabled and
            // predictEnabled but not predictS2Enabled.
            predictS1Enabled = open || v93Improve.contains("_s1");
            predictS2Enabled = open || v93Improve.contains("_s2");
            predictEnabled = open || v93Improve.contains("_predict");
            if (predictEnabled) {
                // The prediction helper's failure counter starts from zero each time prediction is
                // enabled during init.
                SrpPredictClickHelper.resetFailCount();
            }

        }
        String predictArea = XSearchConfig.getPredictMoreArea();
        if (StringUtils2.isNotEmpty(predictArea)) {
            this.predictAll = predictArea.contains("all");
            if (this.predictAll) {
                try {
                    // The board count comes from the last character. For example, "all3" gives 3,
                    // while "all" makes parseInt fail on "l" and falls back to 0.
                    String lev = predictArea.substring(predictArea.length() - 1);
                    this.predictBoardCount = Integer.parseInt(lev);
                } catch (Exception e) {
                    this.predictBoardCount = 0;
                }
                LogUtils2.debug(LOG_TAG, "predictBoardCount=" + predictBoardCount);
            }
        }
        SearchTabLogger.setLogFilter(XSearchConfig.getBizDataCollect());

        this.abTestGroup = XSearchConfig.getWeexPerf();
        FirstScreenMonitor.weexPerfValue = StringUtils2.isEmpty(abTestGroup) ? "baseline" : abTestGroup;
        // A failure reading the card type is logged and ignored; the monitor name changes only for
        // a non-empty value.
        try {
            String mainCardType = XSearchConfig.getOrangeString("mainCardType");
            if (StringUtils2.isNotEmpty(mainCardType)) {
                FirstScreenMonitor.monitorName = mainCardType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AddressFlags addressFlags = BaseApplication.getInstance(AddressFlags.class);
        if (addressFlags != null) {
            // Elder mode follows the address flags when that service is present, and otherwise
            // stays false.
            elderMode = addressFlags.isActive();
        }
        LogUtils2.debug(LOG_TAG, "init isElderMode:\t" + this.isElderMode());
    }

    public boolean isElderMode() {
        return elderMode;
    }

    @NonNull
    public Bundle getExtraBundle() {
        // Created lazily, so this never returns null, even after setExtraBundle(null).
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        return extraBundle;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    public void setLocation(SearchLocation location) {
        this.location = location;
    }

    public SearchLocation getLocation() {
        return location;
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public void releaseHandlerThread() {
        // Safe to call repeatedly; after quitting, the reference is cleared so getHandlerThread
        // returns null.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
