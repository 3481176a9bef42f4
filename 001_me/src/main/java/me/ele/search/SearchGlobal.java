/*
 * Holds the per-search state and the configuration flags that the search pages read. This includes
 * the keyword, the tracking strings taken from a hint, the current page, and the refresh and
 * searching markers. It also holds many booleans filled from XSearchConfig, AbTestManager, Rainbow
 * and Hawk. getInstance returns the manager owned by an XSearchActivity when given one, and
 * otherwise a lazily created shared instance. init stores the Context that updateRenderLegal,
 * updateFpsEnabled and initFpsCache pass on, and it copies several choices into static fields of
 * SearchFirstScreenMonitor; initFpsCache builds the tag cache manager, and release stops the
 * handler thread init may start and clears that cache. Most methods first ask
 * AndroidInstantRuntime whether a replacement is registered under their key and, if so, return its
 * dispatch result instead of running their own body.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchLocation;
import me.ele.search.main.SearchTagCacheManagerV2;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTabTracker;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.SettingsController;

/**
 * Instances come only from createInstance because the constructor is private. getInstance may
 * return an activity's own searchManager instead of the shared instance, so callers holding
 * different contexts can read different state.
 */
public class SearchGlobal {

    /**
     * Consulted at the top of most methods: when AndroidInstantRuntime.support accepts it for a
     * method's key, that method returns whatever ipc$dispatch returns and skips the code below the
     * check.
     */
    private static transient IpChange $ipChange;
    /**
     * Starting value of pageSize; setPageSize can later replace it with any non-negative number,
     * including zero.
     */
    public static final int DEFAULT_PAGE_SIZE = 5;
    private static final String TAG = "SearchGlobal";
    /**
     * Shared instance built lazily in getInstance for every context that is not an
     * XSearchActivity.
     */
    private static SearchGlobal instance;
    /**
     * Looked up once from BaseApplication when the object is built; isLoggedIn delegates to it
     * directly on every call.
     */
    private final AccountFacade loginService;
    /**
     * Starts true in the constructor and changes only through setShowEmpty.
     */
    private boolean showEmpty;
    /**
     * Raised by setCurrentPageWithFlag when the flag is requested but the mid-edge switch is off;
     * consumePendingFlag reads and clears it, so each raise is reported once.
     */
    private boolean pendingFlag;
    /**
     * Overwritten from the hint on every applyHint call, even when the hint carries no track or
     * rank id.
     */
    private int index;
    protected String keyword;
    protected String trackId;
    /**
     * init resets this to false each time it runs, before any config is read.
     */
    private boolean needRefresh = false;
    private boolean refreshed = false;
    /**
     * Cached result of updateRenderLegal; it stays false until that method first runs.
     */
    private boolean renderLegal;
    private boolean cacheReady;
    /**
     * s1Flag and s2Flag come from the search93 config in init and are exposed by isFpsEnabledFlag
     * and isFpsSupportFlag, not by isFpsEnabled.
     */
    private boolean s1Flag;
    private boolean s2Flag;
    /**
     * Returned by isPredictEnabled, and combined with predictAll in isPredictAndAll; predictAll
     * and predictBoardCount come from getPredictMoreArea in init.
     */
    private boolean predictFlag;
    private boolean predictAll;
    private int predictBoardCount;
    /**
     * When filled from a hint's guide track this is that track without its algoExtends key, while
     * guideTrack keeps the full text; both start empty and their getters turn null into empty.
     */
    private String trackParams;
    private String guideTrack;
    private String rankId;
    private String pageRefer;
    private String currentPage;
    private boolean searching;
    /**
     * Separate from userFlagValue: this one is set from SettingsController.isActive at the end of
     * init and gates updateRenderLegal and isFirstPageShowing, while setUserFlag only writes
     * userFlagValue.
     */
    private boolean userFlag = false;
    private boolean renderFlag;
    /**
     * Set in init when the v15 config is present and at most three XSearchActivity instances
     * exist; it decides whether the handler thread starts and is what isOptimizeOne returns.
     */
    private boolean warmFlag;
    /**
     * True only when WarmupImproveV2 is not downgraded and the v15 config is open or contains s3;
     * isOptimizeTwo returns it.
     */
    private boolean warmCacheFlag;
    /**
     * The three optimizeFlag fields are read by isFlagL, isOptimizeFlagOne and isOptimizeFlagTwo
     * in that order; optimizeFlagOne is also mirrored into SearchFirstScreenMonitor.asyncExpo.
     */
    private boolean optimizeFlagOne;
    private boolean optimizeFlagTwo;
    private boolean optimizeFlagThree;
    private String testValue;/*测试组*/
    /**
     * Read from XSearchConfig.getWeexPerf in init; getMainCardType reports baseline while it is
     * empty.
     */
    private String cardTypeValue;
    private SearchLocation location;
    /**
     * Created and started only in init when warmFlag holds; release quits it and sets the field
     * back to null.
     */
    private HandlerThread handlerThread;
    private boolean optimizeThree;
    private boolean optimizeFour;
    private int sortType;
    private String mainTrack;
    private String subTrack;
    /**
     * Written by setDebugEnabled, which also copies it to
     * SearchFirstScreenMonitor.preloadSrpResource; isWarmFlag returns this field.
     */
    private boolean debugEnabled;
    private boolean jingmiEnabled;
    private boolean hotEnabled;
    private boolean fillEnabled;
    /**
     * Master switch computed in initFpsCache; when true it turns on every optimizeFps variant from
     * B through E regardless of their own test flags.
     */
    private boolean optimizeFpsCache;
    private boolean optimizeFpsA;
    private boolean optimizeFpsB;
    private boolean optimizeFpsC;
    private boolean optimizeFpsC3;
    private boolean optimizeFpsC40;
    private boolean optimizeFpsC41;
    private boolean optimizeFpsC42;
    private boolean optimizeFpsC51;
    private boolean optimizeFpsC52;
    private boolean optimizeFpsE;
    private boolean downgradeFpsF;
    /**
     * From XSearchConfig.isChannelLoadAreaEnabled in init; updateFpsEnabled needs it together with
     * a filtered session when not forced on.
     */
    private boolean fpsSupport;
    private boolean fpsEnabled;
    /**
     * From isDelayLoadMboxEnabled in init and returned by isPredictFlag, whereas isPredictEnabled
     * returns predictFlag.
     */
    private boolean predictEnabled;
    private boolean firstPageEnabled;
    private boolean userFlagValue;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    /**
     * True when the enableRemoveDuplicationShop number equals 1, with 1 passed as the default;
     * isFlagZ returns it.
     */
    private boolean removeDuplicate;
    /**
     * Created on demand by getExtraBundle, so callers always get a Bundle back.
     */
    private Bundle extraBundle;
    private JSONObject extraJson;
    /**
     * getExtraParams hands out this map itself, so changes made through the returned map change
     * the stored parameters too.
     */
    private ArrayMap<String, String> extraParams = new ArrayMap<>(8);
    private int sortTypeOverride = -1;
    /**
     * Final, so setStringParams replaces its entries in place and any map obtained from
     * getStringParams sees the new contents.
     */
    private final Map<String, String> stringParams = new HashMap<>();
    /**
     * Built anew on each initFpsCache call and cleared by release; volatile so other threads read
     * the latest reference without locking.
     */
    public volatile SearchTagCacheManagerV2 tagCacheManager;
    /**
     * Null until init runs; SearchSession and AbTestManager lookups in the methods below are given
     * whatever is stored here.
     */
    private Context context;
    public int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * String fields start empty rather than null, and the account service is fetched once here for
     * isLoggedIn.
     */
    private SearchGlobal() {
        this.showEmpty = true;
        this.loginService = BaseApplication.getInstance(AccountFacade.class);
        this.trackParams = "";
        this.guideTrack = "";
        this.rankId = "";
        this.pageRefer = "";
        this.currentPage = "";
        this.searching = false;
        this.pendingFlag = false;
    }

    /**
     * Returns the stored map, not a copy, unlike getSearchParams, which copies under a lock.
     */
    public ArrayMap<String, String> getExtraParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2121")) {
            return (ArrayMap) ipChange.ipc$dispatch("2121", new Object[]{this});
        }
        return this.extraParams;
    }

    /**
     * A map that already has entries is cleared and refilled in place; an empty or null one is
     * replaced by a new map of capacity 8 first. For example, if an earlier getExtraParams call
     * returned an empty map, entries added here go to the new map and the old reference no longer
     * tracks them.
     */
    public void setExtraParams(ArrayMap<String, String> arrayMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2107")) {
            ipChange.ipc$dispatch("2107", new Object[]{this, arrayMap});
            return;
        }
        if (CollectionUtils2.isMapNotEmpty(this.extraParams)) {
            this.extraParams.clear();
        } else {
            this.extraParams = new ArrayMap<>(8);
        }
        this.extraParams.putAll(arrayMap);
    }

    /**
     * Each call builds a separate object; getInstance keeps only the first one it creates.
     */
    public static SearchGlobal createInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2113") ? (SearchGlobal) ipChange.ipc$dispatch("2113", new Object[0]) : new SearchGlobal();
    }

    /**
     * An XSearchActivity context returns that activity's searchManager and never touches the
     * shared instance. Any other context, including null, gets the shared one, which is created
     * under the class lock after a second null check so two first callers build it once.
     */
    public static SearchGlobal getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2156")) {
            return (SearchGlobal) ipChange.ipc$dispatch("2156", new Object[]{context});
        }
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).searchManager;
        }
        if (instance == null) {
            synchronized (SearchGlobal.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * A keyword that was never set, or was set to null, reads as an empty string.
     */
    public String getKeyword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2143")) {
            return (String) ipChange.ipc$dispatch("2143", new Object[]{this});
        }
        String str = this.keyword;
        return str == null ? "" : str;
    }

    public void setKeyword(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2377")) {
            ipChange.ipc$dispatch("2377", new Object[]{this, str});
        } else {
            this.keyword = str;
        }
    }

    /**
     * Unlike getKeyword, this returns null when no track id was set.
     */
    public String getTrackId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2181") ? (String) ipChange.ipc$dispatch("2181", new Object[]{this}) : this.trackId;
    }

    public void setTrackId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2399")) {
            ipChange.ipc$dispatch("2399", new Object[]{this, str});
        } else {
            this.trackId = str;
        }
    }

    public boolean isLoggedIn() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2293") ? ((Boolean) ipChange.ipc$dispatch("2293", new Object[]{this})).booleanValue() : this.loginService.isLogin();
    }

    /**
     * A non-empty guide track on the hint wins: guideTrack keeps it whole and trackParams gets it
     * without algoExtends. Otherwise a non-empty str fills both unchanged, and when both are empty
     * the earlier values stay. Example: a hint track of {"a":1,"algoExtends":{}} leaves guideTrack
     * as that text and trackParams as {"a":1}.
     */
    public void applyHint(@NonNull SearchHint searchHint, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2348")) {
            ipChange.ipc$dispatch("2348", new Object[]{this, searchHint, str});
            return;
        }
        if (!TextUtils.isEmpty(searchHint.getGuideTrack())) {
            this.guideTrack = searchHint.getGuideTrack();
            this.trackParams = stripAlgoExtends(searchHint.getGuideTrack());
        } else if (!TextUtils.isEmpty(str)) {
            this.guideTrack = str;
            this.trackParams = str;
        }
        if (!TextUtils.isEmpty(searchHint.getRankId())) {
            this.rankId = searchHint.getRankId();
        }
        this.index = searchHint.getIndex();
    }

    /**
     * Negative values are ignored, so pageSize keeps its previous value; zero is accepted.
     */
    public void setPageSize(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2408")) {
            ipChange.ipc$dispatch("2408", new Object[]{this, Integer.valueOf(i)});
        } else if (i >= 0) {
            this.pageSize = i;
        }
    }

    /**
     * Parses the text as a JSON object, removes the algoExtends key and serialises the rest. Empty
     * input, or text for which parseObject returns null, yields an empty string, not the original
     * text.
     */
    private static String stripAlgoExtends(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2410")) {
            return (String) ipChange.ipc$dispatch("2410", new Object[]{str});
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        JSONObject parseObject = JSONUtils.parseObject(str);
        if (parseObject != null) {
            parseObject.remove("algoExtends");
            return JSONUtils.toString(parseObject);
        }
        return "";
    }

    /**
     * This getter and the next two return an empty string in place of null, so callers can append
     * or compare without a null check.
     */
    public String getTrackParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2134") ? (String) ipChange.ipc$dispatch("2134", new Object[]{this}) : StringUtils2.nullToEmpty(this.trackParams);
    }

    public String getGuideTrack() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2175") ? (String) ipChange.ipc$dispatch("2175", new Object[]{this}) : StringUtils2.nullToEmpty(this.guideTrack);
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2126") ? (String) ipChange.ipc$dispatch("2126", new Object[]{this}) : StringUtils2.nullToEmpty(this.rankId);
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2129") ? ((Integer) ipChange.ipc$dispatch("2129", new Object[]{this})).intValue() : this.index;
    }

    public void setPageRefer(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2392")) {
            ipChange.ipc$dispatch("2392", new Object[]{this, str});
        } else {
            this.pageRefer = str;
        }
    }

    public String getPageRefer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2171") ? (String) ipChange.ipc$dispatch("2171", new Object[]{this}) : StringUtils2.nullToEmpty(this.pageRefer);
    }

    /**
     * Equivalent to setCurrentPageWithFlag with the flag off, so only currentPage changes and
     * neither searching nor pendingFlag is touched.
     */
    public void setCurrentPage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2373")) {
            ipChange.ipc$dispatch("2373", new Object[]{this, str});
        } else {
            setCurrentPageWithFlag(str, false);
        }
    }

    /**
     * With z true, the mid-edge switch picks the path: when on, searching is set at once; when
     * off, pendingFlag is raised for a later consumePendingFlag. This method only ever raises
     * those markers and never clears either one.
     */
    public void setCurrentPageWithFlag(String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2375")) {
            ipChange.ipc$dispatch("2375", new Object[]{this, str, Boolean.valueOf(z)});
            return;
        }
        this.currentPage = str;
        if (z && XSearchConfig.isMidEdgeSwitchOn()) {
            setSearching(true);
        } else if (z) {
            this.pendingFlag = true;
        }
    }

    /**
     * An empty or null current page reads as home.
     */
    public String getCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2138")) {
            return (String) ipChange.ipc$dispatch("2138", new Object[]{this});
        }
        return StringUtils2.isEmpty(this.currentPage) ? "home" : this.currentPage;
    }

    public void setSearching(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2400")) {
            ipChange.ipc$dispatch("2400", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.searching = z;
        }
    }

    public boolean isSearching() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2333") ? ((Boolean) ipChange.ipc$dispatch("2333", new Object[]{this})).booleanValue() : this.searching;
    }

    /**
     * Returns the live map, so entries added through it persist until the next setStringParams.
     */
    public Map<String, String> getStringParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2169") ? (Map) ipChange.ipc$dispatch("2169", new Object[]{this}) : this.stringParams;
    }

    /**
     * Clears first in every case, so passing null leaves the map empty instead of keeping the old
     * entries.
     */
    public void setStringParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2389")) {
            ipChange.ipc$dispatch("2389", new Object[]{this, map});
            return;
        }
        this.stringParams.clear();
        if (map != null) {
            this.stringParams.putAll(map);
        }
    }

    public void setNeedRefresh(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2353")) {
            ipChange.ipc$dispatch("2353", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.needRefresh = z;
        }
    }

    public boolean isNeedRefresh() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2203") ? ((Boolean) ipChange.ipc$dispatch("2203", new Object[]{this})).booleanValue() : this.needRefresh;
    }

    public void setRefreshed(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2378")) {
            ipChange.ipc$dispatch("2378", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.refreshed = z;
        }
    }

    public boolean isRefreshed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2193") ? ((Boolean) ipChange.ipc$dispatch("2193", new Object[]{this})).booleanValue() : this.refreshed;
    }

    public boolean isRenderLegal() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2294") ? ((Boolean) ipChange.ipc$dispatch("2294", new Object[]{this})).booleanValue() : this.renderLegal;
    }

    /**
     * Rendering is allowed unless userFlag is set and the session reports search disabled; the
     * session is queried only when userFlag is true. The answer is cached in renderLegal, so it
     * must be recomputed after init or a session change.
     */
    public void updateRenderLegal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2387")) {
            ipChange.ipc$dispatch("2387", new Object[]{this});
        } else if (!this.userFlag || SearchSession.getInstance(this.context).isSearchEnabled()) {
            this.renderLegal = true;
        } else {
            this.renderLegal = false;
        }
    }

    public void setCacheReady(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2363")) {
            ipChange.ipc$dispatch("2363", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.cacheReady = z;
        }
    }

    public boolean isCacheReady() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2214") ? ((Boolean) ipChange.ipc$dispatch("2214", new Object[]{this})).booleanValue() : this.cacheReady;
    }

    /**
     * Returns s1Flag from the search93 config, which is independent of the fpsEnabled value
     * isFpsEnabled reports.
     */
    public boolean isFpsEnabledFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2211") ? ((Boolean) ipChange.ipc$dispatch("2211", new Object[]{this})).booleanValue() : this.s1Flag;
    }

    public boolean isFpsSupportFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2223") ? ((Boolean) ipChange.ipc$dispatch("2223", new Object[]{this})).booleanValue() : this.s2Flag;
    }

    public boolean isPredictEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2266") ? ((Boolean) ipChange.ipc$dispatch("2266", new Object[]{this})).booleanValue() : this.predictFlag;
    }

    /**
     * True only when both the predict flag and the all board option were switched on in init.
     */
    public boolean isPredictAndAll() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2327") ? ((Boolean) ipChange.ipc$dispatch("2327", new Object[]{this})).booleanValue() : this.predictFlag && this.predictAll;
    }

    /**
     * Stays zero unless the board config contains all and its last character parses as a digit.
     */
    public int getPredictBoardCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2179") ? ((Integer) ipChange.ipc$dispatch("2179", new Object[]{this})).intValue() : this.predictBoardCount;
    }

    /**
     * Returns debugEnabled as set by setDebugEnabled; the warmFlag computed in init is returned by
     * isOptimizeOne instead.
     */
    public boolean isWarmFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2330") ? ((Boolean) ipChange.ipc$dispatch("2330", new Object[]{this})).booleanValue() : this.debugEnabled;
    }

    /**
     * Read-and-clear: the first call after a raise returns true and later calls return false until
     * setCurrentPageWithFlag raises it again.
     */
    public boolean consumePendingFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2288")) {
            return ((Boolean) ipChange.ipc$dispatch("2288", new Object[]{this})).booleanValue();
        }
        boolean z = this.pendingFlag;
        this.pendingFlag = false;
        return z;
    }

    public void setDebugEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2395")) {
            ipChange.ipc$dispatch("2395", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.debugEnabled = z;
        SearchFirstScreenMonitor.preloadSrpResource = this.debugEnabled;
    }

    public boolean isShowEmpty() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2262") ? ((Boolean) ipChange.ipc$dispatch("2262", new Object[]{this})).booleanValue() : this.showEmpty;
    }

    public void setShowEmpty(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2372")) {
            ipChange.ipc$dispatch("2372", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.showEmpty = z;
    }

    /**
     * A true argument forces fpsEnabled on without consulting the session; otherwise it needs both
     * a filtered session and fpsSupport from init. Example: z false, session filtered, fpsSupport
     * false gives false. The result is also copied to SearchFirstScreenMonitor.correctLoadArea.
     */
    public void updateFpsEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2360")) {
            ipChange.ipc$dispatch("2360", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.fpsEnabled = z || (SearchSession.getInstance(this.context).isFiltered() && this.fpsSupport);
        SearchFirstScreenMonitor.correctLoadArea = this.fpsEnabled;
    }

    public boolean isFpsEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2206") ? ((Boolean) ipChange.ipc$dispatch("2206", new Object[]{this})).booleanValue() : this.fpsEnabled;
    }

    /**
     * Returns optimizeFpsA, which initFpsCache always sets to true, so this reads true after
     * initFpsCache has run and false before it.
     */
    public boolean isOptimizeFpsCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2318") ? ((Boolean) ipChange.ipc$dispatch("2318", new Object[]{this})).booleanValue() : this.optimizeFpsA;
    }

    /**
     * This getter and the C-series and E getters below each return the value initFpsCache last
     * computed; all stay false until it runs.
     */
    public boolean isOptimizeFpsBCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2314") ? ((Boolean) ipChange.ipc$dispatch("2314", new Object[]{this})).booleanValue() : this.optimizeFpsB;
    }

    public boolean isOptimizeFpsCCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2312") ? ((Boolean) ipChange.ipc$dispatch("2312", new Object[]{this})).booleanValue() : this.optimizeFpsC;
    }

    public boolean isOptimizeFpsC3Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2299") ? ((Boolean) ipChange.ipc$dispatch("2299", new Object[]{this})).booleanValue() : this.optimizeFpsC3;
    }

    public boolean isOptimizeFpsC40Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2301") ? ((Boolean) ipChange.ipc$dispatch("2301", new Object[]{this})).booleanValue() : this.optimizeFpsC40;
    }

    public boolean isOptimizeFpsC41Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2305") ? ((Boolean) ipChange.ipc$dispatch("2305", new Object[]{this})).booleanValue() : this.optimizeFpsC41;
    }

    public boolean isOptimizeFpsC42Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2306") ? ((Boolean) ipChange.ipc$dispatch("2306", new Object[]{this})).booleanValue() : this.optimizeFpsC42;
    }

    public boolean isOptimizeFpsC51Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2308") ? ((Boolean) ipChange.ipc$dispatch("2308", new Object[]{this})).booleanValue() : this.optimizeFpsC51;
    }

    public boolean isOptimizeFpsC52Cache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2309") ? ((Boolean) ipChange.ipc$dispatch("2309", new Object[]{this})).booleanValue() : this.optimizeFpsC52;
    }

    public boolean isOptimizeFpsECache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2316") ? ((Boolean) ipChange.ipc$dispatch("2316", new Object[]{this})).booleanValue() : this.optimizeFpsE;
    }

    /**
     * True only when the downgrade test flag and isOptFpsEnabled both hold and AliHardware reports
     * device level 2, or when initFpsCache was forced and the level is 2.
     */
    public boolean isDowngradeFpsFCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2219") ? ((Boolean) ipChange.ipc$dispatch("2219", new Object[]{this})).booleanValue() : this.downgradeFpsF;
    }

    /**
     * Returns predictEnabled, the delay-load value from init, not the search93 predictFlag.
     */
    public boolean isPredictFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2209") ? ((Boolean) ipChange.ipc$dispatch("2209", new Object[]{this})).booleanValue() : this.predictEnabled;
    }

    public boolean isOptimizeOne() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2336") ? ((Boolean) ipChange.ipc$dispatch("2336", new Object[]{this})).booleanValue() : this.warmFlag;
    }

    public boolean isOptimizeTwo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2277") ? ((Boolean) ipChange.ipc$dispatch("2277", new Object[]{this})).booleanValue() : this.warmCacheFlag;
    }

    /**
     * optimizeThree and optimizeFour are on when the v15 config is open or contains _2 and _3
     * respectively.
     */
    public boolean isOptimizeThree() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2344") ? ((Boolean) ipChange.ipc$dispatch("2344", new Object[]{this})).booleanValue() : this.optimizeThree;
    }

    public boolean isOptimizeFour() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2339") ? ((Boolean) ipChange.ipc$dispatch("2339", new Object[]{this})).booleanValue() : this.optimizeFour;
    }

    /**
     * jingmiEnabled, fillEnabled and hotEnabled are set in init when the v15 config is open or
     * contains jm, fill or hot respectively.
     */
    public boolean isJingmiEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2338") ? ((Boolean) ipChange.ipc$dispatch("2338", new Object[]{this})).booleanValue() : this.jingmiEnabled;
    }

    public boolean isFillEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2281") ? ((Boolean) ipChange.ipc$dispatch("2281", new Object[]{this})).booleanValue() : this.fillEnabled;
    }

    public boolean isHotEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2257") ? ((Boolean) ipChange.ipc$dispatch("2257", new Object[]{this})).booleanValue() : this.hotEnabled;
    }

    /**
     * Writes userFlagValue only, so it has no effect on updateRenderLegal or isFirstPageShowing,
     * which read the userFlag set by init.
     */
    public void setUserFlag(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2366")) {
            ipChange.ipc$dispatch("2366", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.userFlagValue = z;
        }
    }

    public boolean isUserFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2244") ? ((Boolean) ipChange.ipc$dispatch("2244", new Object[]{this})).booleanValue() : this.userFlagValue;
    }

    public void setRenderFlag(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2368")) {
            ipChange.ipc$dispatch("2368", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.renderFlag = z;
        }
    }

    public boolean isRenderFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2248") ? ((Boolean) ipChange.ipc$dispatch("2248", new Object[]{this})).booleanValue() : this.renderFlag;
    }

    /**
     * True when the history view option was enabled in init and SettingsController did not report
     * the account active.
     */
    public boolean isFirstPageShowing() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2321") ? ((Boolean) ipChange.ipc$dispatch("2321", new Object[]{this})).booleanValue() : this.firstPageEnabled && !isUserFlagSet();
    }

    public boolean isFlagC() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2322") ? ((Boolean) ipChange.ipc$dispatch("2322", new Object[]{this})).booleanValue() : this.flagC;
    }

    public boolean isFlagD() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2325") ? ((Boolean) ipChange.ipc$dispatch("2325", new Object[]{this})).booleanValue() : this.flagD;
    }

    /**
     * flagE and flagF come from the APM config parsing in init, where a device-level suffix can
     * override or clear them.
     */
    public boolean isFlagE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2346") ? ((Boolean) ipChange.ipc$dispatch("2346", new Object[]{this})).booleanValue() : this.flagE;
    }

    public boolean isFlagF() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2296") ? ((Boolean) ipChange.ipc$dispatch("2296", new Object[]{this})).booleanValue() : this.flagF;
    }

    public boolean isFlagB() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2269") ? ((Boolean) ipChange.ipc$dispatch("2269", new Object[]{this})).booleanValue() : this.flagB;
    }

    /**
     * Returns removeDuplicate, the duplicate-shop switch read in init.
     */
    public boolean isFlagZ() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2273") ? ((Boolean) ipChange.ipc$dispatch("2273", new Object[]{this})).booleanValue() : this.removeDuplicate;
    }

    /**
     * Returns optimizeFlagOne, the async exposure switch read in init.
     */
    public boolean isFlagL() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2201") ? ((Boolean) ipChange.ipc$dispatch("2201", new Object[]{this})).booleanValue() : this.optimizeFlagOne;
    }

    /**
     * Falls back to baseline when the weex config read in init was empty or null.
     */
    public String getMainCardType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2191")) {
            return (String) ipChange.ipc$dispatch("2191", new Object[]{this});
        }
        return StringUtils2.isEmpty(this.cardTypeValue) ? "baseline" : this.cardTypeValue;
    }

    public int getSortType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2183") ? ((Integer) ipChange.ipc$dispatch("2183", new Object[]{this})).intValue() : this.sortType;
    }

    public void setSortType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2402")) {
            ipChange.ipc$dispatch("2402", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.sortType = i;
        }
    }

    /**
     * May return null when no main track was set; no empty-string fallback here.
     */
    public String getMainTrack() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2185") ? (String) ipChange.ipc$dispatch("2185", new Object[]{this}) : this.mainTrack;
    }

    public void setMainTrack(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2404")) {
            ipChange.ipc$dispatch("2404", new Object[]{this, str});
        } else {
            this.mainTrack = str;
        }
    }

    public void setSubTrack(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2383")) {
            ipChange.ipc$dispatch("2383", new Object[]{this, str});
        } else {
            this.subTrack = str;
        }
    }

    public String getSubTrack() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2166") ? (String) ipChange.ipc$dispatch("2166", new Object[]{this}) : this.subTrack;
    }

    /**
     * Copies every entry of extraJson into the caller's map, overwriting keys already there;
     * nothing happens when either is null.
     */
    public void fillExtraJson(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2110")) {
            ipChange.ipc$dispatch("2110", new Object[]{this, map});
            return;
        }
        JSONObject jSONObject = this.extraJson;
        if (jSONObject != null && map != null) {
            map.putAll(jSONObject);
        }
    }

    /**
     * Rereads the config-driven flags; fields whose config value is empty keep what they held
     * before. userFlag is cleared at the start and set again only at the end, so it reads false
     * while this method runs.
     */
    public void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2197")) {
            ipChange.ipc$dispatch("2197", new Object[]{this, context});
            return;
        }
        // Stored first because the SearchSession and AbTestManager calls in the other methods pass
        // this context.
        this.context = context;
        setNeedRefresh(false);
        this.userFlag = false;
        this.testValue = Rainbow.loadTestValueFromConfig("tbAndroidXSearchEnableSRPESearch");
        this.predictEnabled = XSearchConfig.isDelayLoadMboxEnabled();
        // The delay-load choice is mirrored into the first-screen monitor so its reports match the
        // behaviour chosen here.
        SearchFirstScreenMonitor.delayLoadMbox = this.predictEnabled;
        this.firstPageEnabled = XSearchConfig.isOptHistoryViewEnabled();
        // The reorder flag is kept in Hawk and defaults to off.
        this.srpReorderEnabled = Hawk.get("search_enable_srp_reorder", false);
        this.flagB = XSearchConfig.isEnsureSrpDelayLoad();
        this.fpsSupport = XSearchConfig.isChannelLoadAreaEnabled();
        // Because 1 is passed as the default, the switch reads as on when the config gives no
        // value.
        this.removeDuplicate = XSearchConfig.getOrangeInt("enableRemoveDuplicationShop", 1) == 1;
        this.legacyMode = XSearchConfig.isEnableListRoundCorner();
        this.flagC = XSearchConfig.isOptReorderDraw();
        this.flagD = XSearchConfig.isListHeadSkeletonEnabled();
        // The substrings s1 and s2 set flagE and flagF. With lev present, the last character picks
        // a device level: on that level d1 and d2 decide instead, and on other levels both are
        // cleared. Example: s1_d1_lev2 on a level 2 device gives flagE true and flagF false; on
        // any other level both are false.
        String flagConfig = XSearchConfig.getApmConfig();
        if (StringUtils2.isNotEmpty(flagConfig)) {
            this.flagE = flagConfig.contains("s1");
            this.flagF = flagConfig.contains("s2");
            if (flagConfig.contains("lev")) {
                try {
                    // the last character holds the device level the flags apply to
                    int level = Integer.parseInt(flagConfig.substring(flagConfig.length() - 1));
                    if (level >= 0) {
                        if (AliHardware.getDeviceLevel() == level) {
                            this.flagE = flagConfig.contains("d1");
                            this.flagF = flagConfig.contains("d2");
                        } else {
                            this.flagE = false;
                            this.flagF = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The monitor records base when no APM config is set, otherwise the raw config string.
        SearchFirstScreenMonitor.apmConfig = StringUtils2.isEmpty(flagConfig) ? "base" : flagConfig;
        this.bannerEnabled = XSearchConfig.isLinkCheck();
        this.hintEnabled = XSearchConfig.isFilterArrow();
        this.optimizeFlagOne = XSearchConfig.isAsyncSrpExpoEnabled();
        this.optimizeFlagTwo = XSearchConfig.isShadowMod();
        this.optimizeFlagThree = XSearchConfig.isOptRapidSync();
        SearchFirstScreenMonitor.asyncExpo = this.optimizeFlagOne;
        String v15Improve = XSearchConfig.getSearch87Improve();
        // Must run before warmCacheFlag is computed, because that step reads
        // WarmupImproveV2.downgraded.
        WarmupImproveV2.loadDowngradeFlag();
        // This label is replaced a few lines later, with a warm or nowarm prefix, whenever the
        // config is non-empty.
        SearchFirstScreenMonitor.v15Improve = StringUtils2.isEmpty(v15Improve) ? "baseline" : v15Improve;
        DebugLog.logDebug(TAG, "v15Improve=" + v15Improve);
        if (StringUtils2.isNotEmpty(v15Improve)) {
            // The value open turns on every option below except warmFlag, which depends only on
            // the activity count. Example: hot_s3 when not downgraded gives hotEnabled and
            // warmCacheFlag true, optimizeThree and optimizeFour false, and the label warm_hot_s3.
            boolean open = "open".equals(v15Improve);
            this.warmFlag = XSearchActivity.instanceCount <= 3;
            this.hotEnabled = open || v15Improve.contains("hot");
            this.warmCacheFlag = !WarmupImproveV2.downgraded && (open || v15Improve.contains("s3"));
            SearchFirstScreenMonitor.v15Improve = (this.warmCacheFlag ? "warm" : "nowarm") + "_" + v15Improve;
            this.optimizeThree = open || v15Improve.contains("_2");
            this.optimizeFour = open || v15Improve.contains("_3");
            this.jingmiEnabled = open || v15Improve.contains("jm");
            this.fillEnabled = open || v15Improve.contains("fill");
            if (this.warmFlag) {
                this.handlerThread = new HandlerThread("ele-search-handler-thread");
                this.handlerThread.start();
            }
        }
        // enable turns on all three flags; otherwise the substrings _s1, _s2 and _predict each
        // turn on their flag. Example: x_s1_predict sets s1Flag and predictFlag and resets the
        // predict click fail count, leaving s2Flag false.
        String predictConfig = XSearchConfig.getSearch93Improve();
        SearchFirstScreenMonitor.v93Improve = !StringUtils2.isEmpty(predictConfig) ? predictConfig : "base";
        if (StringUtils2.isNotEmpty(predictConfig)) {
            boolean enable = "enable".equals(predictConfig);
            this.s1Flag = enable || predictConfig.contains("_s1");
            this.s2Flag = enable || predictConfig.contains("_s2");
            this.predictFlag = enable || predictConfig.contains("_predict");
            if (this.predictFlag) {
                SrpPredictClickHelper.resetFailCount();
            }
        }
        // Only the last character is parsed: all3 gives a count of 3, all12 gives 2, and allx
        // makes parseInt throw, which sets the count to 0.
        String boardConfig = XSearchConfig.getPredictMoreArea();
        if (StringUtils2.isNotEmpty(boardConfig)) {
            this.predictAll = boardConfig.contains("all");
            if (this.predictAll) {
                try {
                    this.predictBoardCount = Integer.parseInt(boardConfig.substring(boardConfig.length() - 1));
                } catch (Exception e) {
                    this.predictBoardCount = 0;
                }
                DebugLog.logDebug(TAG, "predictBoardCount=" + this.predictBoardCount);
            }
        }
        // Tells the tab tracker which tags to collect, as given by the biz data config.
        SearchTabTracker.setEnabledTags(XSearchConfig.getBizDataCollect());
        this.cardTypeValue = XSearchConfig.getWeexPerf();
        SearchFirstScreenMonitor.weexPerf = !StringUtils2.isEmpty(this.cardTypeValue) ? this.cardTypeValue : "baseline";
        // Any exception while reading mainCardType is printed and ignored, leaving
        // SearchFirstScreenMonitor.monitorVersion unchanged.
        try {
            String mainCardType = XSearchConfig.getOrangeString("mainCardType");
            if (StringUtils2.isNotEmpty(mainCardType)) {
                SearchFirstScreenMonitor.monitorVersion = mainCardType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no SettingsController is available, userFlag keeps the false value set at the top
        // of this method.
        SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
        if (settingsController != null) {
            this.userFlag = settingsController.isActive();
        }
    }

    /**
     * The isOptFpsEnabled switch is read once and combined with each AB test flag. A true argument
     * forces the master switch on and sets the downgrade from device level alone, bypassing both
     * the AB test and that switch.
     */
    public void initFpsCache(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2199")) {
            ipChange.ipc$dispatch("2199", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        boolean cacheEnabled = XSearchConfig.isOptFpsEnabled();
        this.optimizeFpsCache = AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsCache) && cacheEnabled;
        this.downgradeFpsF = AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.DowngradeForFpsFCache) && cacheEnabled
                && AliHardware.getDeviceLevel() == 2;
        if (z) {
            this.optimizeFpsCache = true;
            this.downgradeFpsF = AliHardware.getDeviceLevel() == 2;
        }
        this.optimizeFpsA = true;
        // Because && binds tighter than ||, each variant is on when the master switch is on, or
        // when its own AB flag and the cache switch are both on.
        this.optimizeFpsB = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsBCache) && cacheEnabled;
        this.optimizeFpsC = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsCCache) && cacheEnabled;
        this.optimizeFpsC3 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC3Cache) && cacheEnabled;
        this.optimizeFpsC40 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC40Cache) && cacheEnabled;
        this.optimizeFpsC41 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC41Cache) && cacheEnabled;
        this.optimizeFpsC42 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC42Cache) && cacheEnabled;
        this.optimizeFpsC51 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC51Cache) && cacheEnabled;
        this.optimizeFpsC52 = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsC52Cache) && cacheEnabled;
        this.optimizeFpsE = this.optimizeFpsCache || AbTestManager.getInstance(this.context).getSrpFlag(PageFeatureSwitch.OptimizeFpsECache) && cacheEnabled;
        // Builds the monitor label by appending a suffix for each active variant in a fixed order.
        // Example: master off, only the C test flag on with the cache switch on, no downgrade
        // gives base_A_C, since optimizeFpsA is always true.
        String group = "base";
        this.tagCacheManager = new SearchTagCacheManagerV2(this.context);
        if (this.optimizeFpsA) {
            group = "base" + "_A";
        }
        if (this.optimizeFpsB) {
            group = group + "_B";
        }
        if (this.optimizeFpsC) {
            group = group + "_C";
        }
        if (this.optimizeFpsC3) {
            group = group + "_C3";
        }
        if (this.optimizeFpsC40) {
            group = group + "_C40";
        }
        if (this.optimizeFpsC41) {
            group = group + "_C41";
        }
        if (this.optimizeFpsC42) {
            group = group + "_C42";
        }
        if (this.optimizeFpsC51) {
            group = group + "_C51";
        }
        if (this.optimizeFpsC52) {
            group = group + "_52";
        }
        if (this.optimizeFpsE) {
            group = group + "_E";
        }
        // The downgrade marker goes last so it follows every variant suffix.
        SearchFirstScreenMonitor.optFps = this.downgradeFpsF ? group + "_F" : group;
    }

    /**
     * Returns optimizeFlagTwo, the shadow mode switch read in init.
     */
    public boolean isOptimizeFlagOne() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2283") ? ((Boolean) ipChange.ipc$dispatch("2283", new Object[]{this})).booleanValue() : this.optimizeFlagTwo;
    }

    /**
     * Returns optimizeFlagThree, the rapid sync switch read in init.
     */
    public boolean isOptimizeFlagTwo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2334") ? ((Boolean) ipChange.ipc$dispatch("2334", new Object[]{this})).booleanValue() : this.optimizeFlagThree;
    }

    public boolean isUserFlagSet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2237") ? ((Boolean) ipChange.ipc$dispatch("2237", new Object[]{this})).booleanValue() : this.userFlag;
    }

    /**
     * Never returns null: a missing Bundle, including one cleared by setExtraBundle(null), is
     * replaced by an empty one that is then stored.
     */
    @NonNull
    public Bundle getExtraBundle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2152")) {
            return (Bundle) ipChange.ipc$dispatch("2152", new Object[]{this});
        }
        if (this.extraBundle == null) {
            this.extraBundle = new Bundle();
        }
        return this.extraBundle;
    }

    /**
     * Keeps the given object itself, so later changes to it show up in fillExtraJson.
     */
    public void setExtraJson(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2356")) {
            ipChange.ipc$dispatch("2356", new Object[]{this, jSONObject});
        } else {
            this.extraJson = jSONObject;
        }
    }

    public void setExtraBundle(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2381")) {
            ipChange.ipc$dispatch("2381", new Object[]{this, bundle});
        } else {
            this.extraBundle = bundle;
        }
    }

    public void setLocation(SearchLocation searchLocation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2406")) {
            ipChange.ipc$dispatch("2406", new Object[]{this, searchLocation});
        } else {
            this.location = searchLocation;
        }
    }

    public SearchLocation getLocation() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2189") ? (SearchLocation) ipChange.ipc$dispatch("2189", new Object[]{this}) : this.location;
    }

    public HandlerThread getHandlerThread() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2148") ? (HandlerThread) ipChange.ipc$dispatch("2148", new Object[]{this}) : this.handlerThread;
    }

    /**
     * Quits and drops the handler thread so getHandlerThread returns null, and clears the tag
     * cache manager while keeping the reference. Calling it twice is harmless because both steps
     * check for null.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2118")) {
            ipChange.ipc$dispatch("2118", new Object[]{this});
            return;
        }
        HandlerThread thread = this.handlerThread;
        if (thread != null) {
            thread.quit();
            this.handlerThread = null;
        }
        if (this.tagCacheManager != null) {
            this.tagCacheManager.clear();
        }
    }

    /**
     * Returns false whenever the dispatch check does not take over.
     */
    public boolean isEnabledFalse() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2233") ? ((Boolean) ipChange.ipc$dispatch("2233", new Object[]{this})).booleanValue() : false;
    }
    /**
     * Volatile without the dispatch check, so a write on one thread is seen by reads on others
     * without locking.
     */
    private volatile boolean showSearchBar;
    private final ArrayMap<String, String> searchParams = new ArrayMap<>();

    public void setShowSearchBar(boolean showSearchBar) {
        this.showSearchBar = showSearchBar;
    }

    public boolean isShowSearchBar() {
        return showSearchBar;
    }

    /** Keeps a copy of the parameters of the running search, which the trackers add to events. */
    public void setSearchParams(ArrayMap<String, String> params) {
        // Both the setter and getter lock on the map itself, so a reader never sees it half
        // cleared or half filled.
        synchronized (searchParams) {
            searchParams.clear();
            if (params != null) {
                searchParams.putAll(params);
            }
        }
    }

    /**
     * Returns a fresh copy, so callers can iterate or change it without holding the lock or
     * affecting the stored parameters.
     */
    public ArrayMap<String, String> getSearchParams() {
        synchronized (searchParams) {
            return new ArrayMap<>(searchParams);
        }
    }

    /** The multi-tab result page switch, as SearchConfig reads it. */
    public boolean isMultiTabEnabled() {
        return SearchConfig.getInstance().isMultiTabEnabled();
    }
    /**
     * Loaded from Hawk in init and replaceable by setSrpReorderEnabled; volatile so reads need no
     * lock.
     */
    private volatile boolean srpReorderEnabled;
    /**
     * legacyMode, bannerEnabled and hintEnabled are set only in init, from the round corner, link
     * check and filter arrow config switches respectively.
     */
    private boolean legacyMode;
    private boolean bannerEnabled;
    private boolean hintEnabled;

    public boolean isSrpReorderEnabled() {
        return srpReorderEnabled;
    }

    public void setSrpReorderEnabled(boolean srpReorderEnabled) {
        this.srpReorderEnabled = srpReorderEnabled;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }
}
