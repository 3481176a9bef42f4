/*
 * Drives the search result list on top of the framework's base datasource. It turns the current
 * search parameters plus paging, tab, location and one-shot processor values into a request map,
 * and runs the request through the base pipeline. After each response it handles redirect schemes,
 * tab meta, page background and list background, and posts state-holder events for the page
 * widgets. The framework overrides near the top forward to methods lower in the class, and each of
 * those calls the matching super method. Flags such as pinned, background, sortBarEmpty and
 * newSearching are written here and read by layout and widget code through the getters.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.Widget;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.SearchSchemeParamsOnce;
import me.ele.search.page.SearchRequestManager;
import me.ele.search.page.result.SearchBackgroundHelper;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.biz.CellInserter;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.UTIndex;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.rankfilter.model.RankFilterModel;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;
import me.ele.search.xsearch.mbox.MboxChildPagePresenter;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.session.scene.common.CommonMiddlePageConfig;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class XSearchDatasource extends BaseSearchDatasource<MutableSearchResult, SearchLocalData> {
    /**
     * Cast from the constructor's Context, so constructing with any other Context type throws
     * ClassCastException.
     */
    private final XSearchActivity activity;
    /**
     * Read once in the constructor and sent as "utd_id" in every request map built by
     * buildParamMap.
     */
    private final String utdId;
    /**
     * Its fillRequestParams adds further request keys. Its boolean result decides whether
     * buildParamMap marks the request with locationEmpty.
     */
    private final SearchRequestManager pageCallback;

    /**
     * When true, doRefreshListSearch and handlePostRequest both replace the search config with a
     * silent, list-only new search.
     */
    public boolean refreshListMode;

    /**
     * Its isEnabled state feeds shouldShowNavBar (together with hasSceneLayer) and makes
     * updateListBackground drop the header list background.
     */
    @NonNull
    private final SearchResultBackgrounds resultDelegate;

    /**
     * Key names for request parameters. This class itself writes PAGE_SIZE_PARAM, LIMIT, PAGE,
     * OFFSET, FIX_SEARCH, FIRST_SCREEN_COUNT_REDUCE, SELECTED_TABS, SELECTED_TAB_DISPLAY_IDS,
     * HAS_EXPAND, FORCE_SHOP_IDS and KEYWORD, reads TAB_ID and KEYWORD from params, and puts
     * LOCATION_EMPTY in the outer map.
     */
    public static final String BIZ_FLAG = "bizFlag";

    public static final String CITY_ID = "cityId";

    public static final String PREFECTURE_ID = "prefectureId";

    public static final String DISTRICT_ID = "districtId";

    public static final String ADDRESS_ID = "addressId";

    public static final String ADDRESS_ID_TANNEI = "addressIdTannei";

    public static final String LORREZO_CITY_ID = "lorrezoCityid";

    public static final String CLICK_ID = "clickId";

    public static final String SEARCH_ENTRY_CODE = "searchEntryCode";

    public static final String FACTORS = "factors";

    public static final String SEARCH_MODE = "searchMode";

    public static final String LIST_TYPE = "listType";

    public static final String ORIGIN_WORD_SEARCH_TYPE = "originWordSearchType";

    public static final String RANK_ID = "rankId";

    public static final String FIX_SEARCH = "fixSearch";

    public static final String FIRST_SCREEN_COUNT_REDUCE = "isFirstScreenCountReduce";

    public static final String SELECTED_TABS = "selectedTabs";

    public static final String SELECTED_TAB_DISPLAY_IDS = "selectedTabDisplayIds";

    public static final String HAS_EXPAND = "hasExpand";

    public static final String ORIGINAL_KEYWORD = "originalKeyword";

    public static final String FILTER_RANK_ID = "filterRankId";

    public static final String LAST_PAGE_VANE_CARD = "lastPageVaneCard";

    public static final String TAB_ID = "tabId";

    public static final String FORCE_SHOP_IDS = "forceShopIds";

    public static final String COMPREHENSIVE_FILTER_LIST_ARRAY = "comprehensiveFilterList[]";

    public static final String COMPREHENSIVE_FILTER_LIST = "comprehensiveFilterList";

    public static final String USER_AGENT = "userAgent";

    public static final String ORDER_BY = "orderBy";

    public static final String ACTIVITY_TYPES = "activityTypes";

    public static final String SUPER_VIP = "superVip";

    public static final String SUPPORT_IDS = "supportIds";

    public static final String TASTE_FILTERS = "tasteFilters";

    public static final String DELIVERY_MODE = "deliveryMode";

    public static final String BRAND_IDS_ARRAY = "brandIds[]";

    public static final String COST_FROM = "costFrom";

    public static final String COST_TO = "costTo";

    public static final String RANKLIST_ID = "ranklistId";

    public static final String RANKLIST_TYPE = "ranklistType";

    public static final String CAKE_SIZE = "cakeSize";

    public static final String TERMINAL_FEATURE_INFO_MAP = "terminalFeatureInfoMap";

    public static final String PARAMS = "params";

    public static final String SCENE_HEADER = "x-ele-scene";

    public static final String ASAC = "asac";

    /**
     * Page sizes for the pager. With firstScreenCountReduce, the first page asks for 5 cells.
     * handlePostSearch switches back to 10 once that page arrives.
     */
    public static final int PAGE_SIZE_DEFAULT = 10;

    public static final int PAGE_SIZE_SMALL = 5;

    public static final String RAINBOW = "rainbow";

    public static final String GATEWAY_API_TYPE = "gatewayApiType";

    public static final String SVERSION = "sversion";

    public static final String DEBUG = "debug";

    public static final String CHANNEL_CODE = "channelCode";

    public static final String COME_FROM = "comeFrom";

    public static final String PLATFORM = "platform";

    public static final String LIMIT = "limit";

    /**
     * Both this key and LIMIT carry getPageSize() in the params JSON.
     */
    public static final String PAGE_SIZE_PARAM = "n";

    public static final String PAGE = "page";

    public static final String OFFSET = "offset";

    public static final String USER_ID = "userId";

    public static final String TTID = "ttid";

    public static final String KEYWORD = "keyword";

    public static final String FILTER_WORD_SEARCH = "filterWordSearch";

    public static final String BRAND_PID = "brandPid";

    public static final String SEARCH_SOURCE = "searchSource";

    public static final String ENTRY_ID = "entryId";

    public static final String LONGITUDE = "longitude";

    public static final String LATITUDE = "latitude";

    public static final String PHYSICAL_LONGITUDE = "physicalLongitude";

    public static final String PHYSICAL_LATITUDE = "physicalLatitude";

    /**
     * Written into the outer request map, not into the params JSON, and only when no location was
     * filled.
     */
    public static final String LOCATION_EMPTY = "locationEmpty";

    public static final String DEVICE_SCORE = "deviceScore";

    public static final String DEVICE_LEVEL = "deviceLevel";

    /**
     * Set to null at the start of searchInternal whenever foldHeaderEnabled is false.
     */
    @Nullable
    public JSONObject cachedExtraJson;

    @Nullable
    public Map<String, Object> extraParamMap;

    /**
     * Cleared together with cachedExtraJson in searchInternal when the fold header is disabled.
     */
    @Nullable
    public SearchSchemeParamsOnce schemeParamsOnce;

    @Nullable
    private XSearchLayout srpLayout;
    @Nullable
    private SearchResultPage resultView;
    /**
     * Volatile because other threads may read it through isPinned. doNewSearch resets it to false
     * when a previous result exists.
     */
    private volatile boolean pinned;
    private boolean destroyed;
    /**
     * Taken from the response meta only on full new searches (not list-only refreshes), and
     * cleared in doNewSearch when a previous result exists.
     */
    private SearchResponseMeta.Background background;

    /**
     * True from doNewSearch until the runnable it posts to the main handler runs, or until
     * clearNewSearching is called.
     */
    private boolean newSearching;

    /**
     * Emptied in onPreSearch for every new search and replaced with the meta's rankId after each
     * handled response.
     */
    public String rankId;

    /**
     * Remembers the last processor given to setTppProcessor. The one-shot copy that buildParamMap
     * consumes is pendingTppProcessor.
     */
    public TppParamProcessor tppProcessor;

    /**
     * Passed to pageCallback.fillRequestParams for one request only; buildParamMap nulls it right
     * after that call.
     */
    public TppParamProcessor afterTppProcessor;

    /**
     * Used by doNewSearch to find the child page widget and post a header-changed event.
     */
    private Widget headerWidget;

    /**
     * Exists only when the three-argument constructor gets isNewFilter true and the optimize flag
     * is on. handlePostRequest disables it on each response.
     */
    @Nullable
    private WarmupImproveV2 warmupHelper;
    /**
     * Created lazily by getResultStateHelper.
     */
    private SearchBackgroundHelper resultStateHelper;

    /**
     * These framework overrides only forward to methods defined below (triggerAfterSearchTask,
     * buildParamMap, createResult2, requestWithAdapter, createDataManager, handlePostRequest,
     * handlePostSearch). Change behaviour in those targets, not here.
     */
    @Override
    protected void OnTriggerEventAfterSearchTask(@NonNull SearchConfig searchConfig, MutableSearchResult searchResult, boolean b) {
        triggerAfterSearchTask(searchConfig, searchResult, b);
    }

    @NonNull
    @Override
    public Map buildSearchParams(@NonNull SearchParam searchParam) {
        // Assumes the framework always passes a SearchParamImpl; any other SearchParam type throws
        // ClassCastException.
        return buildParamMap((SearchParamImpl) searchParam);
    }

    @Override
    protected MutableSearchResult createResult(boolean b) {
        return createResult2(b);
    }

    @Nullable
    @Override
    protected MutableSearchResult doSearchRequest(@NonNull SearchConfig searchConfig, Map<String, String> map, @NonNull SearchRequestAdapter<MutableSearchResult> searchRequestAdapter, long beginTime, SearchTimeTrackEvent searchTimeTrackEvent, CacheProvider cacheProvider) {
        return requestWithAdapter(searchConfig, map, searchRequestAdapter, beginTime, searchTimeTrackEvent, cacheProvider);
    }

    @Override
    protected SearchLocalData onCreateLocalDataManager() {
        return createDataManager();
    }

    @Override
    protected boolean onPostRequest(MutableSearchResult s, SearchConfig c, long time, SearchTimeTrackEvent e) {
        return handlePostRequest(s, c, time, e);
    }

    @Override
    public void onPostSearch(boolean noPage, @NonNull MutableSearchResult searchResult, @NonNull MutableSearchResult searchResultOld) {
        handlePostSearch(noPage, searchResult, searchResultOld);
    }

    public XSearchDatasource(Context context, SearchRequestManager callback, boolean isNewFilter) {
        super(SearchGlobals.searchCore);

        activity = (XSearchActivity) context;
        utdId = UTDevice.getUtdid(context);
        pageCallback = callback;
        // The small first page is used only when rendering is allowed, the session delegate is not
        // a CommonMiddlePageConfig, and the EnableSrpLimit10 switch is off. For example, with
        // render allowed, a normal delegate and the switch off, the pager starts at 5 cells per
        // page.
        firstScreenCountReduce = SearchGlobal.getInstance(context).isRenderLegal()
                && !(SearchSession.getInstance(context).getDelegate() instanceof CommonMiddlePageConfig)
                && !AbTestManager.getInstance(context).getSrpFlag(PageFeatureSwitch.EnableSrpLimit10);
        if (firstScreenCountReduce) {
            // smallScreen is a static monitor flag, so the most recently constructed datasource
            // decides its value for all of them.
            SearchFirstScreenMonitor.smallScreen = true;
            getPager().setPageSize(PAGE_SIZE_SMALL);
        } else {
            SearchFirstScreenMonitor.smallScreen = false;
            getPager().setPageSize(PAGE_SIZE_DEFAULT);
        }

        if (isNewFilter && SearchGlobal.getInstance(context).isOptimizeTwo()) {
            warmupHelper = new WarmupImproveV2(context);
        }

        resultDelegate = new SearchResultBackgrounds(this);
        // When the flag is off, cellIndexMap stays null, and searchInternal skips clearing it.
        if(SearchGlobal.getInstance(context).isFlagZ()){
            cellIndexMap =  new ConcurrentHashMap<String, Integer>();
        }
    }

    /**
     * Passes isNewFilter false, so this constructor never creates a warmup helper.
     */
    public XSearchDatasource(Context context, SearchRequestManager callback) {
        this(context, callback, false);
    }

    public XSearchActivity getActivity() {
        return activity;
    }

    @NonNull
    public SearchResultBackgrounds getResultDelegate() {
        return resultDelegate;
    }

    /**
     * Checks the current response's layout info for scene headers first. Only when there are none
     * does it fall back to the live child page widget's scene layer widgets. With no result and no
     * layout, the answer is false.
     */
    public boolean hasSceneLayer() {
        if (getTotalSearchResult() != null && ((MutableSearchResult) getTotalSearchResult()).getMainInfo().layoutInfo != null
                && CollectionUtils2.isCollectionNotEmpty(((MutableSearchResult) getTotalSearchResult()).getMainInfo().layoutInfo.sceneHeaders)) {
            return true;
        }

        if (srpLayout != null && srpLayout.getSrpPageWidget() != null) {
            BaseSrpNormalChildPageWidget srpWidget = srpLayout.getSrpPageWidget().searchWidget(BaseSrpNormalChildPageWidget.class);
            if (srpWidget != null) {
                return CollectionUtils2.isCollectionNotEmpty(srpWidget.mSceneLayerWidgets);
            }
        }
        return false;
    }

    /**
     * Prefers the response layout: true when the first fold header name differs from the custom
     * sort filter header literal. Without such headers it falls back to the widget tree, where the
     * first fold widget must not be a SortFilterHeaderWidget.
     */
    public boolean hasFoldSortHeader() {
        if (getTotalSearchResult() != null && ((MutableSearchResult) getTotalSearchResult()).getMainInfo().layoutInfo != null
                && CollectionUtils2.isCollectionNotEmpty(((MutableSearchResult) getTotalSearchResult()).getMainInfo().layoutInfo.foldHeaders)) {
            return StringUtils2.notEquals(((MutableSearchResult) getTotalSearchResult()).getMainInfo().layoutInfo.foldHeaders.get(0), "nt_header-sortFilterHeader-customer");
        }

        if (srpLayout != null && srpLayout.getSrpPageWidget() != null) {
            BaseSrpNormalChildPageWidget srpWidget = srpLayout.getSrpPageWidget().searchWidget(BaseSrpNormalChildPageWidget.class);
            if (srpWidget != null) {
                if (CollectionUtils2.isCollectionNotEmpty(srpWidget.mFoldWidgets)) {
                    return !(srpWidget.mFoldWidgets.get(0) instanceof SortFilterHeaderWidget);
                }
            }
        }
        return false;
    }

    public String getRankId() {
        return rankId;
    }

    public void setSrpLayout(@Nullable XSearchLayout srpLayout) {
        this.srpLayout = srpLayout;
        // Keeps resultView pointing at the same layout object, so getResultView and getSrpLayout
        // agree after this call.
        setResultPage(srpLayout);
    }


    public void setResultPage(@Nullable SearchResultPage pageView) {
        this.resultView = pageView;
    }

    public void setHeaderWidget(Widget widget) {
        headerWidget = widget;
    }

    /**
     * Looks the result page up through the activity on each call, not through the resultView
     * field.
     */
    public void updatePageInfo(JSONObject jsonObject) {
        SearchResultPage resultPage = SearchViewUtils.getResultPage(activity);
        if (resultPage != null) {
            resultPage.setPageInfo(jsonObject);
        }
    }

    /**
     * Returns null unless the activity's result page is an XSearchResultViewBridge. buildParamMap
     * relies on this value for per-tab forced shops.
     */
    public JSONObject getPageInfo() {
        SearchResultPage resultPage = SearchViewUtils.getResultPage(activity);
        if (resultPage instanceof XSearchResultViewBridge) {
            return resultPage.getPageInfo();
        }
        return null;
    }

    public boolean isListVisible() {
        return listVisible;
    }

    /**
     * Starts true, so the list counts as visible until setListVisible(false) is called.
     */
    private boolean listVisible = true;
    public void setListVisible(boolean visible){
        this.listVisible = visible;
    }

    public SearchResponseMeta.Background getBackground() {
        return background;
    }

    public void setBackground(SearchResponseMeta.Background background) {
        this.background = background;
    }

    /**
     * Decides in order. A response with fold headers returns false. Next, pinned, or an enabled
     * result delegate with a scene layer, returns true. Otherwise the answer depends on whether
     * the stored background has a bar colour or image. With no result and no background, the
     * answer is false.
     */
    public boolean shouldShowNavBar() {
        MutableSearchResult result = (MutableSearchResult) getTotalSearchResult();
        if (result != null && result.getMainInfo().layoutInfo != null) {
            // Assumes foldHeaders is non-null whenever layoutInfo is present.
            if (result.getMainInfo().layoutInfo.foldHeaders.size() > 0) {
                // 吸顶排序容器不显示导航栏背景
                return false;
            }
        }
        if (pinned || (resultDelegate.isEnabled() && hasSceneLayer())) {
            return true;
        }
        if (background != null) {
            return StringUtils2.isNotEmpty(background.navigationBarColor) || StringUtils2.isNotEmpty(background.navigationBarImageUrl);
        }
        return false;
    }


    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * Logically, background is non-null and at least one of navigationBarColor or
     * navigationBarImageUrl is non-empty. For example, colour "" and image "x" gives true; both
     * empty gives false.
     */
    public boolean hasNavBarColor() {
        return background != null &&
                (!StringUtils2.isNotEmpty(background.navigationBarColor) && !StringUtils2.isNotEmpty
                        (background.navigationBarImageUrl)) == false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Nullable
    public XSearchLayout getSrpLayout() {
        return srpLayout;
    }

    @Nullable
    public SearchResultPage getResultView() {
        return resultView;
    }

    /**
     * A non-new search clears the shown result through resetResult and marks searchReset first. A
     * new search from a popped tab only forces the tab bar to show. Any other new search resets
     * the MBox helper when the cache is ready and this is not a back search. All three paths then
     * store the keyword and run a list refresh.
     */
    public boolean searchWithKeyword(String keyword, boolean newSearch, boolean fromPoppedTab) {
        if (!newSearch) {
            SearchViewUtils.forceShowTab2(activity);
            if (tabFilterHelper != null) {
                tabFilterHelper.setUpdating(false);
            }
            resetResult();
            searchReset = true;
        } else if (fromPoppedTab) {
            SearchViewUtils.forceShowTab2(activity);
        } else {
            boolean cacheReady = SearchGlobal.getInstance(activity).isCacheReady();
            if (cacheReady && srpLayout != null && !goBackSearch) {
                srpLayout.getMBoxHelper().reset();
            }
        }
        // Stored so that getKeyword can fall back to it when the current params carry no keyword.
        // doNewSearch clears it.
        overrideKeyword = keyword;
        return super.doRefreshListSearch();
    }

    public String getOverrideKeyword() {
        return overrideKeyword;
    }

    /**
     * Cancels any running task and pushes an empty result flagged with ResultError(0) straight
     * into the base onPostRequest as a silent, list-only new search. This skips this class's
     * redirect and tab handling in handlePostRequest.
     */
    private void resetResult() {
        cancelCurrent();
        MutableSearchResult result = new MutableSearchResult(SearchGlobals.searchCore, true,this);
        result.setResultError(new ResultError(0));
        super.onPostRequest(result, SearchConfig.build()
                .setNewSearch(true)
                .setRefreshListOnly(true)
                .setSilent(true)
                .finish(), System.currentTimeMillis(), new SearchTimeTrackEvent());
    }

    @Override
    public boolean doRefreshListSearch() {
        boolean cacheReady = SearchGlobal.getInstance(activity).isCacheReady();
        // Back searches keep the MBox state, so the reset is skipped while goBackSearch is set.
        if (cacheReady && srpLayout != null && !goBackSearch) {
            srpLayout.getMBoxHelper().reset();
        }
        SearchViewUtils.forceShowTab2(activity);
        if (tabFilterHelper != null) {
            tabFilterHelper.setUpdating(false);
        }
        // In refresh-list mode with a layout attached, it bypasses the base refresh and calls
        // searchInternal with a silent, list-only new-search config.
        if (srpLayout != null && refreshListMode) {
            return searchInternal(SearchConfig.build()
                    .setNewSearch(true)
                    .setRefreshListOnly(true)
                    .setSilent(true)
                    .finish());
        }
        return super.doRefreshListSearch();
    }

    @Override
    public boolean doNewSearch() {
        newSearching = true;

        // pendingCount delays clearing the extra status across several new searches. For example,
        // with pendingCount 2, the first call leaves it at 1 and keeps the status, and the second
        // call drops it to 0 and clears it. With 0, every call clears it.
        if (pendingCount > 0) {
            --pendingCount;
            if (pendingCount == 0) {
                setExtraStatus(null);
            }
        } else {
            setExtraStatus(null);
        }

        if (tabFilterHelper != null) {
            tabFilterHelper.setUpdating(false);
        }
        overrideKeyword = null;
        // Captured before super.doNewSearch, so it describes the state before this search starts.
        // The header reset below runs only when an earlier finished result exists.
        boolean hasResult = getTotalSearchResult() != null && !isTaskRunning();
        boolean ret = super.doNewSearch();
        SearchViewUtils.forceShowTab2(activity);

        // Posted rather than cleared inline, so isNewSearching stays true for the rest of the
        // current main-thread message.
        MainHandlerHolder.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                newSearching = false;
            }
        });

        // Returns pin, background and secondary-filter state to defaults, resets the MBox child
        // page presenter and the app bar's pinned bottom, then tells header listeners that the
        // header widgets changed.
        if (hasResult && headerWidget != null) {
            secondaryFilterShown = false;
            pinned = false;
            background = null;

            BaseSrpNormalChildPageWidget srpWidget = headerWidget.searchWidget(BaseSrpNormalChildPageWidget.class);
            if (srpWidget != null && srpWidget.getPresenter() instanceof MboxChildPagePresenter) {
                ((MboxChildPagePresenter) srpWidget.getPresenter()).resetPage();
            }

            if (srpLayout != null && srpLayout.getMBoxHelper().getAppBarLayout() != null) {
                srpLayout.getMBoxHelper().getAppBarLayout().clearPinBottom();
            }

            ChildPageEvent.HeaderWidgetChanged changed = ChildPageEvent.HeaderWidgetChanged.create(null, null, null, null);
            headerWidget.postEvent(changed);
        }

        return ret;
    }

    public void clearNewSearching() {
        newSearching = false;
    }

    public boolean isNewSearching() {
        return newSearching;
    }

    /**
     * Set by searchWithKeyword for non-new searches. handlePostSearch clears it in a UI-thread
     * post after the next result.
     */
    private boolean searchReset;

    public boolean isSearchReset() {
        return searchReset;
    }

    /**
     * Public counter of new searches that must pass before doNewSearch clears the extra status.
     * copyStateTo hands it to another datasource.
     */
    public int pendingCount = 0;

    private boolean foldVisible = false;

    public void setFoldVisible(boolean visible) {
        this.foldVisible = visible;
    }

    public boolean isFoldVisible() {
        return foldVisible;
    }

    /**
     * Volatile because it may be toggled off the main thread. When false, searchInternal drops
     * cachedExtraJson and schemeParamsOnce.
     */
    private volatile boolean foldHeaderEnabled = true;

    public boolean isFoldHeaderEnabled() {
        // Both the visible flag and the enabled flag must be true.
        return foldVisible && foldHeaderEnabled;
    }

    public void setFoldHeaderEnabled(boolean foldHeaderEnabled) {
        this.foldHeaderEnabled = foldHeaderEnabled;
    }

    private volatile boolean firstScreenLoaded = false;

    public boolean isFirstScreenLoaded() {
        return firstScreenLoaded;
    }

    public void setFirstScreenLoaded(boolean firstScreenLoaded) {
        this.firstScreenLoaded = firstScreenLoaded;
    }

    /**
     * doNewSearch resets it to false when a previous result exists.
     */
    private boolean secondaryFilterShown = false;

    public void setSecondaryFilterShown(boolean shown) {
        this.secondaryFilterShown = shown;
    }

    public boolean isSecondaryFilterShown() {
        return secondaryFilterShown;
    }

    protected SearchLocalData createDataManager() {
        return new SearchLocalData();
    }

    @Override
    @NonNull
    protected SearchRequestAdapter<MutableSearchResult> onCreateRequestAdapter() {
        return new SearchResultAdapter(getCore(), this);
    }

    protected MutableSearchResult createResult2(boolean isFromLocal) {
        return new MutableSearchResult(getCore(), isFromLocal, this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    /**
     * Runs the base request, then copies template download time and count from the track event
     * into the static first-screen monitor. A null track event leaves the monitor unchanged.
     */
    @Nullable
    protected MutableSearchResult requestWithAdapter(@NonNull SearchConfig searchConfig, Map<String, String>
            requestMap, @NonNull SearchRequestAdapter<MutableSearchResult> adapter, long beginTime, SearchTimeTrackEvent k, CacheProvider cacheProvider) {
        MutableSearchResult result = (MutableSearchResult) super.doSearchRequest(searchConfig, requestMap, (SearchRequestAdapter) adapter, beginTime, k, cacheProvider);
        if (k != null) {
            SearchFirstScreenMonitor.templateTime = k.templateTime;
            SearchFirstScreenMonitor.templateNum = k.downloadNum;
        }
        return result;
    }

    /**
     * Copies each non-empty key with a non-null param as its URL string. It then adds paging,
     * fix-search, tab selection, expand and auto-load values, lets the page callback fill location
     * and other keys, and reads back the keyword. Forced shops and the pending processor are
     * applied last, and the whole JSON is wrapped in a three- or four-entry map under "params".
     */
    @NonNull
    public Map<String, String> buildParamMap(@NonNull SearchParamImpl searchParam) {
        JSONObject jsonObject = new JSONObject(64);

        for (Map.Entry<String, SearchParam.Param> entry : searchParam.getParams().entrySet()) {
            String key = entry.getKey();
            SearchParam.Param param = entry.getValue();
            if (!TextUtils.isEmpty(key) && param != null) {
                jsonObject.put(key, param.toUrlParamString());
            }
        }

        // For example, on the first page with the reduced size, n and limit are 5 and offset is 0
        // (see getOffset); the page value comes from the base pager.
        jsonObject.put(PAGE_SIZE_PARAM, getPageSize());
        jsonObject.put(LIMIT, getPageSize());
        jsonObject.put(PAGE, getNextPage());
        jsonObject.put(OFFSET, getOffset());
        // onPreSearch sets this to "1" only for a full new search. Loading more pages or list-only
        // refreshes send "0". The flag starts true, so the first request also sends "1".
        jsonObject.put(FIX_SEARCH, fixSearchFlag ? "1" : "0");
        jsonObject.put(FIRST_SCREEN_COUNT_REDUCE, firstScreenCountReduce);
        // Values persisted through Hawk under fixed keys, with "" when nothing was stored.
        jsonObject.put(SELECTED_TABS, Hawk.get("search_clicked_tab_id", ""));
        jsonObject.put(SELECTED_TAB_DISPLAY_IDS, Hawk.get("search_clicked_tab_display_id", ""));

        if (tabFilterHelper != null && tabFilterHelper.isUpdating()) {
            jsonObject.put(HAS_EXPAND, true);
        } else {
            jsonObject.remove(HAS_EXPAND);
        }
        if (autoLoadNextTimes > 0) {
            jsonObject.put("autoLoadNextTimes", autoLoadNextTimes);
        } else {
            jsonObject.remove("autoLoadNextTimes");
        }

        // Echoes the bizParams of the current total result back to the server as a JSON string.
        // Nothing is sent before the first result.
        if (getTotalSearchResult() != null && ((MutableSearchResult) getTotalSearchResult()).getMeta().bizParams != null) {
            jsonObject.put("bizParams", ((MutableSearchResult) getTotalSearchResult()).getMeta().bizParams.toJSONString());
        }
        // Runs after the keys above, so the callback can overwrite any of them.
        boolean hasLocation = pageCallback.fillRequestParams(this, jsonObject, afterTppProcessor);
        if (afterTppProcessor != null) {
            // Always use once only.
            afterTppProcessor = null;
        }
        // The keyword is read after the callback has filled the JSON and is written back into the
        // param object. getKeyword uses lastKeyword as its last fallback.
        lastKeyword = jsonObject.getString("keyword");
        searchParam.setParam(KEYWORD, lastKeyword);

        // When rendering is allowed, forceShopIds is always present: "" by default, or the entry
        // for the current tabId in the page info's tabForceShops. handlePostRequest turns
        // forceShopEnabled off after the first handled response.
        if (SearchGlobal.getInstance(activity).isRenderLegal()) {
            jsonObject.put(FORCE_SHOP_IDS, "");
            if (forceShopEnabled) {
                JSONObject pageInfo = getPageInfo();
                if (pageInfo != null) {
                    JSONObject forceShops = (JSONObject) pageInfo.get("tabForceShops");
                    if (forceShops != null) {
                        jsonObject.put(FORCE_SHOP_IDS, (String) forceShops.get(searchParam.getParamStr("tabId")));
                    }
                }
            }
        }

        // Applied after every other key, so the one-shot processor sees and may replace the final
        // params. It is then dropped.
        if (pendingTppProcessor != null) {
            pendingTppProcessor.afterProcessTPPParam(jsonObject);
            pendingTppProcessor = null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", SearchSession.getInstance(activity).getResultPageName());
        map.put("utd_id", utdId);
        map.put("params", JSON.toJSONString(jsonObject));
        // hasLocation comes from fillRequestParams. A false result adds locationEmpty "1" to the
        // outer map.
        if (!hasLocation) {
            map.put(LOCATION_EMPTY, "1");
        }
        return map;
    }

    /**
     * Sent as "autoLoadNextTimes" only while positive.
     */
    private int autoLoadNextTimes;
    public void setAutoLoadNextTimes(int autoLoadNextTimes) {
        this.autoLoadNextTimes = autoLoadNextTimes;
    }

    /**
     * Page 0 always starts at offset 0. Later pages use the cell count recorded by the last
     * handlePostSearch. For example, after a first result with 5 cells, the next request sends
     * offset 5.
     */
    private int getOffset() {
        if (getCurrentPage() == 0) {
            return 0;
        }

        return cellsCount;
    }

    /**
     * Fallback order: keyword param of the current params, then overrideKeyword, then the search
     * view's text, and finally lastKeyword, with null turned into "".
     */
    @Override
    public String getKeyword() {
        String keyword = ((SearchParamImpl) getCurrentParam()).getParamStr(KEYWORD);
        if (StringUtils2.isNotEmpty(keyword)) {
            return keyword;
        }
        if (StringUtils2.isNotEmpty(overrideKeyword)) {
            return overrideKeyword;
        }
        if (activity.getSearchViewProvider() != null) {
            keyword = activity.getSearchViewProvider().getKeyword();
        }
        if (StringUtils2.isNotEmpty(keyword)) {
            return keyword;
        }
        return StringUtils2.nullToEmpty(lastKeyword);
    }

    /**
     * Adds each value to the current param's value set rather than replacing it. String.valueOf
     * turns a null value into the text "null".
     */
    public void addParamsToCurrent(Map<String, Object> params) {
        for (String key : params.keySet()) {
            ((SearchParamImpl) getCurrentParam()).addParamSetValue(key, String.valueOf(params.get(key)));
        }
    }

    /**
     * Same conversion as addParamsToCurrent, but each key's value is replaced.
     */
    public void setParamsToCurrent(Map<String, Object> params) {
        for (String key : params.keySet()) {
            ((SearchParamImpl) getCurrentParam()).setParam(key, String.valueOf(params.get(key)));
        }
    }

    /**
     * Starts true and is set to false in handlePostRequest when rendering is allowed. This class
     * never sets it back to true.
     */
    private boolean forceShopEnabled = true;

    /**
     * Recomputed in onPreSearch for each search. See buildParamMap for how it is sent.
     */
    private boolean fixSearchFlag = true;

    /**
     * Fixed in the constructor and read by onPreSearch, buildParamMap and handlePostSearch to
     * switch between 5 and 10 cells per page.
     */
    private boolean firstScreenCountReduce;

    /**
     * Updated after each result in handlePostSearch and used as the request offset for pages after
     * the first.
     */
    private int cellsCount = 0;

    /**
     * While true, the MBox reset in refresh paths is skipped. handleRankFilter consumes it on the
     * next result by setting it back to false.
     */
    private boolean goBackSearch = false;

    /**
     * Computed by updateListBackground on first-page results and exposed through
     * isSortBarEmptyOrExpanded.
     */
    private boolean sortBarEmpty = false;

    /**
     * Only ever set to true in this class, by updateListBackground.
     */
    public boolean comboFilterShown = false;

    public boolean chatMode = false;

    /**
     * Only a change from true to false switches the search view out of chat mode. Other changes
     * just store the flag.
     */
    public void setChatMode2(boolean chatMode) {
        if (this.chatMode && !chatMode) {
            if (activity.getSearchViewProvider() != null) {
                activity.getSearchViewProvider().getSearchView().setChatMode(false, false);
            }
        }
        this.chatMode = chatMode;
    }

    /**
     * Returns false without calling the base onPostRequest when the response asks for a web scheme
     * (logged-in users only) or a redirect scheme. In that case the result is not applied and the
     * activity is usually finished. Otherwise it updates tab meta and background, runs the base
     * handling, resets force-shop and scroll state, and posts egg and prompt events.
     */
    protected boolean handlePostRequest(MutableSearchResult result, SearchConfig searchConfig, long beginRequestTime, SearchTimeTrackEvent trackEvent) {

        SearchResponseMeta meta = result.getMeta();
        SearchFirstScreenMonitor.setPageName(meta.pageName);
        if (warmupHelper != null) {
            warmupHelper.setEnabled(false);
        }

        // When openScheme declines, it routes to the web scheme and finishes the activity once
        // routing has been dispatched.
        if (SearchGlobal.getInstance(activity).isLoggedIn() && StringUtils2.isNotEmpty(meta.getWebScheme())) {
            if (!openScheme(meta.getWebScheme())) {
                RouteRequest.newBuilder(activity, meta.getWebScheme())
                        .setDispatchListener(new RouteRequest.DispatchListener() {
                            @Override
                            public void onDispatched() {
                                activity.finish();
                            }
                        }).dispatch();
            }
            return false;
        }

        if (StringUtils2.isNotEmpty(meta.getRedirectScheme())) {
            // When openScheme declines, it dispatches the redirect and finishes the activity 1500
            // ms later on a Handler bound to the calling thread's looper.
            if (!openScheme(meta.getRedirectScheme())) {
                SchemeDispatcher.dispatchUrl(activity, meta.getRedirectScheme());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1500);
            }
            return false;
        }

        // Unlike the redirect cases above, the post-search link is opened and the result is still
        // processed.
        if (StringUtils2.isNotEmpty(meta.getPostSearchLink())) {
            SchemeDispatcher.dispatchUrl(activity, meta.getPostSearchLink());
        }
        SearchResultPage resultPage = SearchViewUtils.getResultPage(activity);
        // Stores the meta for its tab and updates the page's current tab only after the first
        // screen has loaded. The tab id is also written into the params so later requests carry
        // it.
        if (SearchGlobal.getInstance(activity).isRenderLegal() && !TextUtils.isEmpty(meta.tabId)) {
            if (resultPage != null) {
                resultPage.getTabDataController().setMeta(meta.tabId, meta);
                if (isFirstScreenLoaded()) {
                    resultPage.setTabId(meta.tabId, this);
                }
            }
            setParam(TAB_ID, meta.tabId);
        }

        // Checked against the incoming config before refreshListMode may replace it, so a
        // list-only refresh keeps the previous background.
        if (searchConfig.isNewSearch && !searchConfig.refreshListOnly) {
            background = result.getMeta().background;
        }
        // In refresh-list mode the base layer always sees a silent, list-only new search, whatever
        // config started the request.
        if (refreshListMode) {
            searchConfig = SearchConfig.build()
                    .setNewSearch(true)
                    .setRefreshListOnly(true)
                    .setSilent(true)
                    .finish();
        }
        boolean ret = super.onPostRequest(result, searchConfig, beginRequestTime, trackEvent);

        SearchFirstScreenMonitor.markTemplateStart();
        if (SearchGlobal.getInstance(activity).isRenderLegal()) {
            forceShopEnabled = false;
            ((SearchParamImpl) getCurrentParam()).setParam(FORCE_SHOP_IDS, "");
        }
        // Uses the possibly replaced config, so in refreshListMode this branch always runs.
        if (searchConfig.isNewSearch) {
            resetScrollState();
        }

        postPaintedEgg(meta);
        postRightPrompts(meta);

        rankId = meta.getRankId();

        return ret;
    }

    /**
     * Returns false when the OptimizeTargetLinkCache switch is off, and callers then use their own
     * routing. Otherwise it enables the controller's link cache, dispatches the scheme, clears the
     * cache 1500 ms later, and returns true.
     */
    public boolean openScheme(String scheme) {
        if (!AbTestManager.getInstance(activity).getSrpFlag(PageFeatureSwitch.OptimizeTargetLinkCache)) {
            return false;
        }

        activity.getSearchController().linkCacheEnabled = true;
        SchemeDispatcher.dispatchUrl(activity, scheme);
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.getSearchController().clearLinkCache();
            }
        }, 1500);
        return true;
    }

    @Override
    public boolean searchInternal(SearchConfig searchConfig) {
        // The cached extra JSON and one-shot scheme params are dropped before the search starts
        // whenever the fold header is disabled.
        if (!foldHeaderEnabled) {
            cachedExtraJson = null;
            schemeParamsOnce = null;
        }
        boolean ret = super.searchInternal(searchConfig);
        // New searches restart cell index tracking. It is skipped when the map was never created.
        if (cellIndexMap != null && searchConfig.isNewSearch) {
            cellIndexMap.clear();
        }
        // The filter parameter cache is refreshed on the UI thread after the search has been
        // started.
        MainHandler2.UiHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                if (srpLayout != null) {
                    srpLayout.updateFilterParameterStrCache();
                }
            }
        });
        return ret;
    }

    /**
     * Skips work after destroy or without an app bar. If the bar has reset-scroll disabled, it
     * re-enables it and ends loading after 50 ms; otherwise it ends loading at once.
     */
    private void resetScrollState() {
        if (destroyed || srpLayout == null || srpLayout.getMBoxHelper().getAppBarLayout() == null) {
            return;
        }

        final MainSearchAppBarLayout appBar = srpLayout.getMBoxHelper().getAppBarLayout();
        if (appBar.isDisableResetScroll()) {
            MainHandlerHolder.mainHandler.postDelayed(new SafeRunnable() {
                @Override
                public void runSafe() {
                    appBar.setDisableResetScroll(false);
                    setLoadingState(false);
                }
            }, 50);
        } else {
            setLoadingState(false);
        }
    }

    @Override
    protected void onPreSearch(SearchConfig searchConfig) {
        super.onPreSearch(searchConfig);

        if (searchConfig != null) {
            // Cleared on every search, then set again only for a new search that is not list-only.
            // For example, loading page 2 sends fixSearch "0", and a fresh keyword search sends
            // "1".
            fixSearchFlag = false;
            if (searchConfig.isNewSearch) {
                // Keyword is changed, so the last rankId is discarded.
                rankId = "";

                if (activity.getSearchViewBehavior() != null
                        && activity.getSearchViewProvider().getSearchView() != null
                        && activity.getSearchViewProvider().getSearchView().getParent() instanceof View) {
                    final View searchLayout = (View) activity.getSearchViewProvider().getSearchView().getParent();
                    // Runs only when the search bar's parent is translated away from 0, and calls
                    // animateVisibility on it with false.
                    if (searchLayout.getTranslationY() != 0) {
                        activity.getSearchViewBehavior().animateVisibility(searchLayout, false);
                    }
                }

                if (!searchConfig.refreshListOnly) {
                    fixSearchFlag = true;
                }
            }
        }

        // The first page is requested with the reduced page size
        if (firstScreenCountReduce && getCurrentPage() == 0) {
            getPager().setPageSize(PAGE_SIZE_SMALL);
        }
    }

    /**
     * Runs on every result but acts only after a back search: it clears the flag and republishes
     * the old result's rank filter model, when present, as a RankFilterHolder event.
     */
    private void handleRankFilter(@NonNull MutableSearchResult oldResult) {
        if (goBackSearch) {
            setGoBackSearch(false);
            Object filter = oldResult.getMod("nt_board-filter-header0");
            if (filter instanceof RankFilterModel) {
                SearchStateHolders.RankFilterHolder holder = new SearchStateHolders.RankFilterHolder((RankFilterModel) filter);
                postEvent(holder);
            }
        }
    }

    private String overrideKeyword;

    public void setGoBackSearch(boolean bWhetherBestGoBackSearch) {
        this.goBackSearch = bWhetherBestGoBackSearch;
    }

    /**
     * Acts only on first-page results with a layout attached. It decides whether the sort bar
     * counts as empty, may flag the combo filter as shown, then clears or sets a plain colour
     * background on the header list.
     */
    private void updateListBackground(boolean noPage, @NonNull MutableSearchResult result) {


        if (noPage && srpLayout != null) {
            sortBarEmpty = false;

            ResultLayoutInfoBean layoutInfo = result.getMainInfo().layoutInfo;
            // Only list style with a bar colour or pinned state qualifies. It also needs at least
            // one cell, at most one fold and one bottom fold header, and no half-sticky, sticky or
            // list headers.
            if (getUserListStyle() == ListStyle.LIST && (hasNavBarColor() || isPinned())) {
                int quickFilterCount = layoutInfo.foldHeaders.size();
                int bottomSchedListCount = layoutInfo.bottomFoldHeaders.size();
                if (result.getCellsCount() > 0 && quickFilterCount <= 1 && layoutInfo.halfStickyHeaders.size() == 0
                        && layoutInfo.stickyHeaders.size() == 0 && layoutInfo.listHeaders.size() == 0
                        && bottomSchedListCount <= 1) {

                    // For example, no fold headers counts as empty. Exactly one header counts as
                    // empty only when its mod is a FilterTabCellBean.
                    int filterTabCount = quickFilterCount + bottomSchedListCount;
                    if (filterTabCount == 0) {
                        sortBarEmpty = true;
                    } else if (filterTabCount < 2) {
                        Object filterTab = quickFilterCount > 0 ? result.getMod(result.getMainInfo().layoutInfo.foldHeaders.get(0))
                                : bottomSchedListCount > 0 ? result.getMod(result.getMainInfo().layoutInfo.bottomFoldHeaders.get(0)) : null;
                        if (filterTab instanceof FilterTabCellBean) {
                            sortBarEmpty = true;
                        }
                    }
                }
            }

            // Matches a layout whose only header is a single sticky header. If that header's name
            // contains the combo filter literal, comboFilterShown is set.
            if (!sortBarEmpty && (hasNavBarColor() || isPinned())
                    && layoutInfo.halfStickyHeaders.isEmpty() && layoutInfo.stickyHeaders.size() == 1
                    && layoutInfo.foldHeaders.isEmpty() && layoutInfo.bottomFoldHeaders.isEmpty()
                    && layoutInfo.listHeaders.isEmpty()) {

                String sticky = result.getMainInfo().layoutInfo.stickyHeaders.get(0);
                if (StringUtils2.isNotEmpty(sticky) && sticky.contains("ms_eleme-search-weex-v2_combo-filter")) {
                    comboFilterShown = true;
                }
            }

            RecyclerView listView = srpLayout.getMBoxHelper().getHeaderListRecycler();
            if (listView != null) {
                if (sortBarEmpty || getResultDelegate().isEnabled()) {
                    listView.setBackground(null);
                } else {
                    // An existing background is kept. This return ends the method, and nothing
                    // else follows this step.
                    if (listView.getBackground() != null) {
                        return;
                    }
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ResourceHelper.getColor(R.color.sc_search_common_background));
                    listView.setBackground(drawable);
                }
            }
        }
    }

    public boolean isSortBarEmptyOrExpanded() {
        // True when the sort bar was found empty or a filter is expanded.
        return sortBarEmpty || filterExpanded;
    }

    public volatile boolean filterExpanded = false;

    /**
     * The flush is scheduled only after the base event trigger has run.
     */
    protected void triggerAfterSearchTask(@NonNull SearchConfig searchConfig, MutableSearchResult result, boolean noPage) {
        super.OnTriggerEventAfterSearchTask(searchConfig, result, noPage);

        // schedule flush after OnTriggerEventAfterSearchTask()
        FirstScreenDelayHelper.scheduleFlush(activity);
    }

    /**
     * After the base handling, it numbers the logging indexes, sets list style from the meta,
     * updates the list background, posts new and old meta, and records the cell count. It then
     * restores the normal page size, replays the rank filter on back searches, and keeps the first
     * page's inner filter params.
     */
    public void handlePostSearch(boolean noPage, @NonNull MutableSearchResult searchResult, @NonNull MutableSearchResult searchResultOld) {
        super.onPostSearch(noPage, searchResult, searchResultOld);
        if (searchReset) {
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    searchReset = false;
                }
            });
        }

        // The counter advances only for cells that take an index. For example, cells [HasUTIndex,
        // other, Muise] get 0 and 1, and the middle cell is skipped.
        int i = 0;
        for (BaseCellBean cell : searchResult.getCells()) {
            if (cell instanceof UTIndex.HasUTIndex) {
                ((UTIndex.HasUTIndex) cell).getUTIndex().setUtIndex(i++);
            } else if (cell instanceof MuiseCellBean) {
                ((MuiseCellBean) cell).mExtraObj.put("logicIndex", i++);
            }
        }

        SearchResponseMeta meta = searchResult.getMeta();
        // Only the style value "wf" selects waterfall. A null meta or any other value selects the
        // list style.
        if (meta != null && "wf".equals(meta.getStyle())) {
            setUserListStyle(ListStyle.WATERFALL);
        } else {
            setUserListStyle(ListStyle.LIST);
        }
        updateListBackground(noPage, searchResult);

        SearchStateHolders.MetaHolder resp = new SearchStateHolders.MetaHolder();
        resp.setPrimaryMeta(meta);
        resp.setSecondaryMeta(searchResultOld.getMeta());
        postEvent(resp);

        cellsCount = searchResult.getCellsCount();

        // After the first page arrives with 5 cells, later pages use 10.
        if (noPage && getPageSize() == PAGE_SIZE_SMALL && firstScreenCountReduce) {
            getPager().setPageSize(PAGE_SIZE_DEFAULT);
        }

        handleRankFilter(searchResultOld);

        // Captured only from a first-page result and only while unset. clearInnerFilterParams
        // allows the next first page to refill it.
        if (noPage && innerFilterParams == null) {
            innerFilterParams = searchResult.getMeta().innerFilterParams;
        }
    }

    @Nullable
    private JSONObject innerFilterParams;

    @Nullable
    public JSONObject getInnerFilterParams() {
        return innerFilterParams;
    }

    public void clearInnerFilterParams() {
        innerFilterParams = null;
    }

    public void setAfterTppProcessor(TppParamProcessor processor){
        this.afterTppProcessor = processor;
    }

    /**
     * Hook that edits the final params JSON in buildParamMap, either at fillRequestParams time
     * (afterTppProcessor) or as the last step (pendingTppProcessor).
     */
    public interface TppParamProcessor {
        void afterProcessTPPParam(JSONObject jsonObject);
    }

    private TppParamProcessor pendingTppProcessor;

    /**
     * Sets both the pending one-shot slot consumed by the next buildParamMap and the lasting
     * tppProcessor reference.
     */
    public void setTppProcessor(TppParamProcessor processor) {
        pendingTppProcessor = processor;
        this.tppProcessor = processor;
    }

    private CellInserter tabFilterHelper;

    /**
     * The inserter is created on first use. While its updating flag is set, requests carry
     * hasExpand; search entry points clear that flag.
     */
    public void handleTabFilter(@NonNull JSONObject item) {
        if (tabFilterHelper == null) {
            tabFilterHelper = new CellInserter(this);
        }
        tabFilterHelper.insertCells(item);
    }

    /**
     * Posts a red packet event only when the meta has an egg image or red packet effects.
     */
    public void postPaintedEgg(SearchResponseMeta meta) {
        if (meta == null) {
            return;
        }
        if (TextUtils.isEmpty(meta.paintedEggImage) && meta.redPacketEffects == null) {
            return;
        }
        postEvent(new SearchStateHolders.RedPacketHolder(meta.paintedEggImage, meta.redPacketEffects, meta));
    }

    /**
     * Both events are posted 500 ms later. The second copies the meta's rankId into the smart
     * right info and the banner red packet, when present, before posting them as a pair.
     */
    public void postRightPrompts(final SearchResponseMeta meta) {
        if (meta == null) {
            return;
        }

        if (meta.userRightPromptInfo != null) {
            MainHandlerHolder.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchStateHolders.PromptHolder resp = new SearchStateHolders.PromptHolder(meta.userRightPromptInfo, meta.getTabId());
                    postEvent(resp);
                }
            }, 500);
        }
        if (meta.userSmartRightInfo != null || meta.bannerRedPacket != null) {
            MainHandlerHolder.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (meta.userSmartRightInfo != null) {
                        meta.userSmartRightInfo.rankId = meta.rankId;
                    }
                    if (meta.bannerRedPacket != null) {
                        meta.bannerRedPacket.rankId = meta.rankId;
                    }
                    SearchStateHolders.RightInfoPair resp = new SearchStateHolders.RightInfoPair(meta.userSmartRightInfo, meta.bannerRedPacket);
                    postEvent(resp);
                }
            }, 500);
        }
    }


    /**
     * true marks the pager finished, false marks it not finished.
     */
    public void setFirstPageFlag(boolean firstPage) {
        if (firstPage) {
            getPager().setFinished();
        } else {
            getPager().setNotFinished();
        }
    }

    public void applyResult(MutableSearchResult searchResult) {
        setTotalResult(searchResult);
    }

    @Nullable
    public WarmupImproveV2 getWarmupHelper() {
        return warmupHelper;
    }

    /**
     * The background helper of this datasource's result page, made on first use.
     */
    public SearchBackgroundHelper getResultStateHelper() {
        if (resultStateHelper == null) {
            resultStateHelper = new SearchBackgroundHelper(this);
        }
        return resultStateHelper;
    }

    public void setPendingCount(int count) {
        this.pendingCount = count;
    }

    /**
     * Moves the pending processor (this datasource loses it) and copies extra status, cached
     * search params and a positive pending count. The count is also stored as the target's
     * extraStatusCount.
     */
    public void copyStateTo(XSearchDatasource other) {
        if (pendingTppProcessor != null) {
            other.setTppProcessor(pendingTppProcessor);
            pendingTppProcessor = null;
        }
        if (getExtraStatus() != null) {
            other.setExtraStatus(getExtraStatus());
            other.extraStatus = getExtraStatus();
        }
        if (cachedSearchParams != null) {
            other.cachedSearchParams = cachedSearchParams;
        }
        if (pendingCount > 0) {
            other.pendingCount = pendingCount;
            other.extraStatusCount = pendingCount;
        }
    }

    public void setLoadingState(boolean state) {
    }

    /**
     * Null unless the constructor's flag was set. Cleared on every new search in searchInternal.
     */
    public volatile ConcurrentHashMap<String, Integer> cellIndexMap = null;

    public boolean scrollReset = false;

    public volatile boolean schemeJumped = false;

    public String lastSchemeUrl = "";

    /**
     * Keyword last sent in a request and the final fallback of getKeyword.
     */
    private String lastKeyword = "";

    /**
     * Set by copyStateTo on the target datasource together with setExtraStatus.
     */
    public JSONObject extraStatus;

    public int extraStatusCount;

    public Map<String, Object> cachedSearchParams;

    public String lastTabId = "";
}
