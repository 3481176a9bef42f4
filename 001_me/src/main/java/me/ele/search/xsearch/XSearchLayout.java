/*
 * Hosts one search result page inside a full-size frame: it builds the data source and page model,
 * then creates a page widget that adds its views into this layout. Filter-bar actions come in
 * through an anonymous listener and end in request(). request() merges banner and filter params
 * into the active data source and then starts a new search, refreshes the list, or asks the shop
 * controller for a new screen. When SearchConfig's multi-tab flag is on, each tab keeps its own
 * data source, words, mode, response meta and filter bridge, looked up by curTabId; otherwise the
 * single dataSource field and defaultFilterBridge serve. setSearchResultPage must run before load,
 * and setSearchShopController and setup before any filter action arrives.
 */
package me.ele.search.xsearch;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.monitor.impl.data.ViewUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ExposureCallback;
import me.ele.base.utils.LogUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.o2oads.AdExposureReporter;
import me.ele.search.R;
import me.ele.search.SearchCallback;
import me.ele.search.SearchConfig;
import me.ele.search.SearchViewProvider;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.biz.event.SearchEvents;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ExposureTracking.ExposureTracker;
import me.ele.search.utils.SearchActionLogger;
import me.ele.search.utils.SearchParamKeys;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.main.SearchHelperListener;
import me.ele.search.main.SearchTrackHelper;
import me.ele.search.views.custom.paintedEgg.PaintedEggController;
import me.ele.search.views.SearchRewriteWordsView;
import me.ele.search.views.filter.DefaultFilterBridge;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.widgets.filter.FilterWidgetData;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterData;

/**
 * Besides hosting the page, it reports ad exposure for shop cells, supplies page name, spm and
 * page id for tracking, and re-searches when the original text of a rewritten query is tapped.
 */
public class XSearchLayout extends ContentLoadingLayout implements ExposureCallback, SearchCallback, SearchRewriteWordsView.RewriteWordsListener {

    private static final String TAG = XSearchLayout.class.getSimpleName();
    /**
     * Generated once per layout instance in the constructor and returned unchanged by getUTPageId.
     */
    private final String mPageId;
    /**
     * Starts at 1. setSearchMode only stores positive values here, while
     * setSearchModeByBrowserMode maps server values 1 or 2 to 2 and 3 to 3.
     */
    private int mSearchMode = 1;
    /**
     * Set whenever a positive mode is applied, so the next response event calls update() even if
     * filters did not change; cleared there and after restoring a tab's cached mode.
     */
    private boolean mSearchModeChanged = false;
    /**
     * Rank id of the latest response in single-tab mode; multi-tab reads it from the tab's cached
     * meta instead.
     */
    private String rankId = "";
    /**
     * While true and multi-tab is off, filter item changes are ignored; cleared when a response
     * arrives or update() runs.
     */
    private boolean mIsTurningPage = false;
    // key 固定为bannerPacketFilters, value为被选中卡片的bannerPacketFilters字段
    private Map<String, Object> bannerPacketFilters = new HashMap<>(4);
    /**
     * Single-tab data source. It is rebuilt by init() and may be replaced by requestForError with
     * the data source that failed.
     */
    private XSearchDatasource dataSource;
    /**
     * One-shot filter params from the launching scheme, applied on the next update() and then
     * dropped.
     */
    private JSONObject schemeFilterParamsJSONObject;
    private final FilterFunctionProvider filterFunctionProvider = new FilterFunctionProvider();
    @NonNull
    public final FilterBridge defaultFilterBridge = new DefaultFilterBridge();
    /**
     * Shop menu selections, replaced wholesale by onFilterParamsChanged and sent as the
     * kbSelectedMenus JSON only on requests made with the current shop context.
     */
    public HashMap<String, String> mShopFilterParamMap = new HashMap<>();
    @NonNull
    public FilterBridge filterBridge = defaultFilterBridge;
    private SearchResultPage searchResultPage;
    private SrpPageWidget srpPageWidget;
    private SearchShopController mSearchShopController;
    private SearchViewProvider mSearchViewProvider;
    @BindView(R.id.loading_layout)
    public FrameLayout vLoadingLayout;
    @BindView(R.id.clear_filter)
    public TextView vClearFilter;

    /* 内容多Tab 业务相关 */
    private String curTabId;
    /**
     * Per-tab cache keyed by tab id, holding search words, search mode, response meta, list holder
     * and data source.
     */
    private final TabDataController tabDataController = new TabDataController();
    private PageModel<XSearchDatasource> mPageModel;
    private SearchBarModelAdapter modelAdapter;
    private SearchHelperListener mSearchHelperListener;
    private SearchTrackHelper mSearchTrackHelper;
    /**
     * Turns filter-bar callbacks into requests; it is handed to the filter provider in
     * initFamilyFilterHeader.
     */
    private FilterFunctionProvider.FilterChangedListener onFilterChangedListener = new FilterFunctionProvider.FilterChangedListener() {
        @Override
        public void onFilterRequest(Map<String, Object> params) {
            // Filter params are appended to the request, but no shop context is used.
            sendRequest(false, params);
        }

        @Override
        public void onFilterSubmit() {
            submit();
        }

        @Override
        public void onFilterParamsChanged(HashMap<String, String> params) {
            // Clearing first ensures that keys missing from the new selection do not linger before
            // submit() sends the map.
            mShopFilterParamMap.clear();
            mShopFilterParamMap.putAll(params);
            submit();
        }

        @Override
        public void onFilterItemChanged(FilterItem filterItem) {
            // Page-turn updates are skipped only in single-tab mode; multi-tab always applies the
            // item.
            if (!mIsTurningPage || SearchConfig.getInstance().isMultiTabEnabled()) {
                mSearchViewProvider.setSearchText(filterItem == null ? "" : filterItem.getText().toString());
                updateLoadingLayoutPadding();
                setSearchMode(1);
                mSearchShopController.clearShopFlags();
                String words = filterItem == null ? "" : filterItem.getText().toString();
                // True only for a lorrezoFilter item with at least one value. The selected filters
                // are then narrowed to just this item, and the search uses the edit box text
                // instead of the item text.
                boolean clearKB = filterItem != null && "lorrezoFilter".equals(filterItem.getKey()) && filterItem.getValues() != null && filterItem.getValues().length > 0;
                // 该类筛选项生效时,搜索词改用输入框中的文字
                if (clearKB) {
                    mSearchShopController.getSelectedFilters().clear();
                    mSearchShopController.getSelectedFilters().add(filterItem);
                    words = mSearchViewProvider.getSearchView().getEditText().getText().toString();
                }
                // The chosen words are cached for the current tab so refreshTabData can restore
                // them when the tab is re-entered.
                if (SearchConfig.getInstance().isMultiTabEnabled() && !TextUtils.isEmpty(curTabId)) {
                    tabDataController.setSearchWords(curTabId, words);
                    setFilterBridge();
                }
                mSearchViewProvider.setLorrezoFilterSelected(clearKB);
                // clearFilters is true here, so existing filter params are not appended and a
                // fresh search starts.
                request(true, false, new HashMap<>());
            }
        }

        @Override
        public void onSearchModeSelected(int mode) {
            // The current tab's bridge is picked first, so the header height used for padding
            // matches that tab.
            if (SearchConfig.getInstance().isMultiTabEnabled()) {
                setFilterBridge();
            }
            setSearchMode(mode);
            updateLoadingLayoutPadding();
            showLoading();
            HashMap<String, Object> params = new HashMap<>();
            // The result page fills the base params before they are merged and sent without shop
            // context.
            searchResultPage.fillParams(params);
            sendRequest(false, params);
        }

        @Override
        public void onRefreshRequested(Map<String, Object> params) {
            // Refresh uses the current shop context, so shop menu selections are included.
            sendRequest(true, params);
        }
    };

    public XSearchLayout(Context context) {
        this(context, null);
    }

    public XSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A per-instance id, so each layout reports tracking under its own page id.
        mPageId = UTTrackerUtil.generatePageId();
    }

    public void setSearchResultPage(SearchResultPage searchResultPage) {
        this.searchResultPage = searchResultPage;
        // init needs the result page's search state, so this must run before load.
        init();
    }

    public void onEvent(SearchTimeTrackEvent event) {
        // Only timings from real network searches are reported; cached and preloaded results are
        // ignored.
        if (!event.cache && !event.preLoad) {
            SearchStatistics.trackPerformance("2.6", XSearchConfig.getInstance().getVersion(), "xsearch_result",
                    event.mtopTime, event.parseTime, event.allTime);
            LogUtils.log("miaokai", "xsearch_resultevent.mtopTime=" + event.mtopTime + ", event.parseTime=" + event.parseTime + ", event.templateTime=" + event.templateTime + ",event.allTime=" + event.allTime);
        }
    }

    public void onEventMainThread(SearchEvents.PaintedEggEvent event) {
        // The egg controller needs an Activity, so other contexts skip the event.
        if (event != null && getContext() instanceof Activity) {
            LogUtils.log(TAG, "paintedEgg " + event.getData());
            PaintedEggController.with(((Activity) getContext())).show(event.getData());
        }

    }

    public void onEventMainThread(SearchEvents.UserRightPromptEvent event) {
        // The prompt goes to the header only while the result page is showing.
        if (event != null && getContext() instanceof Activity && searchResultPage.isShowing()) {
            LogUtils.log(TAG, "userRightPromptInfo");
            searchResultPage.getHeader().showUserRightPrompt(event.getInfo());
        }
    }

    /**
     * Creates a new page widget whose views are added into and removed from this layout as
     * full-size children.
     */
    private void rebuildPageWidget(IFragmentHolder fragmentHolder) {

        // Marks this view so the performance monitor skips it.
        setTag(ViewUtils.TAG_APM, "x-apm-no");
        // The context is cast to both Activity and IWidgetHolder, so the hosting context must
        // implement both.
        srpPageWidget = new SrpPageWidget((Activity) getContext(), (IWidgetHolder) getContext(), modelAdapter, this, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // 记录视图添加的状态与时间
                SearchStatistics.viewAdded = true;
                SearchStatistics.viewAddedTime = System.currentTimeMillis();
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                removeView(view);
            }
        });
        srpPageWidget.setFragmentHolder(fragmentHolder);

        // The shop controller receives events from the widget's scoped bus; destroyPageWidget
        // unregisters it.
        if (mSearchShopController != null) {
            srpPageWidget.obtainScopeEventBus().register(mSearchShopController);
        }
        try {
            // Subscription failures are printed and swallowed, and the widget stays in use without
            // filter events.
            srpPageWidget.subscribeEvent(filterFunctionProvider);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Lifecycle calls are forwarded only once a widget exists, so calls made before load do
     * nothing.
     */
    public void onResume() {
        if (srpPageWidget != null) {
            srpPageWidget.onCtxResumeInternal();
        }
    }


    public void onPause() {
        if (srpPageWidget != null) {
            srpPageWidget.onCtxPauseInternal();
        }
    }

    public void onStop() {
        if (srpPageWidget != null) {
            srpPageWidget.onCtxStopInternal();
        }
    }

    /**
     * Unhooks the shop controller and filter provider from the widget before destroying it and
     * removing it from this layout.
     */
    public void destroyPageWidget() {
        if (srpPageWidget != null) {
            if (mSearchShopController != null && srpPageWidget.obtainScopeEventBus().isRegistered(mSearchShopController)) {
                srpPageWidget.obtainScopeEventBus().unregister(mSearchShopController);
            }
            try {
                srpPageWidget.unsubscribeEvent(filterFunctionProvider);
            } catch (Exception e) {
                e.printStackTrace();
            }
            srpPageWidget.onCtxDestroyInternal();
            srpPageWidget.destroyAndRemoveFromParent();
            // In multi-tab mode the list style provider is released when it is a
            // ListStyleProvider.
            if (SearchConfig.getInstance().isMultiTabEnabled() &&
                    (((SFSrpConfig.ListConfig) srpPageWidget.getCore().config().list()).STYLE_PROVIDER instanceof ListStyleProvider)) {
                (((ListStyleProvider) ((SFSrpConfig.ListConfig) srpPageWidget.getCore().config().list()).STYLE_PROVIDER)).release();
            }
        }
    }

    /**
     * Filters are reset before the data source state, so the new search carries no stale filter
     * params; the provider is told the tab id last.
     */
    private void doNewSearchForTab(String tabId) {
        filterFunctionProvider.resetFilters();
        mPageModel.getCurrentDatasource().resetSearchState();
        mPageModel.getCurrentDatasource().doNewSearch();
        filterFunctionProvider.onNewSearchForTab(tabId);
    }


    /**
     * scheme 携带的筛选参数
     */
    public void setSchemeFilterParamsJSONObject(JSONObject schemeFilterParamsJSONObject) {
        this.schemeFilterParamsJSONObject = schemeFilterParamsJSONObject;
    }

    /**
     * 每次选中Tab,就会进入此方法
     */
    public void onTabSelected(@NonNull String tabId) {
        // load() stores "unselected" as the tab id when none is set, and selecting it does
        // nothing.
        if (tabId.equals("unselected")) {
            return;
        }
        // Selecting the tab that is already current does nothing, so its cached state is not
        // reloaded.
        if (curTabId == null || !curTabId.equals(tabId)) {
            LogUtils.log(TAG, "onTabSelected " + tabId);
            curTabId = tabId;
            // Tab数据缓存和状态恢复
            refreshTabData();
            // Runs after refreshTabData so the restored tab gets its own filter bridge.
            setFilterBridge();
        }
    }

    public TabDataController getTabDataController() {
        return tabDataController;
    }

    public String getCurTabId() {
        return curTabId;
    }

    public void setCurTabId(String curTabId) {
        this.curTabId = curTabId;
    }

    /**
     * 获取当前的搜索模式
     */
    public int getSearchMode() {
        return mSearchMode;
    }

    /**
     * In multi-tab mode the mode is cached for the current tab even when it is not positive, while
     * the field only takes positive values. For example, mode 0 is stored for the tab but
     * mSearchMode keeps its value.
     */
    private void setSearchMode(int mode) {

        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            tabDataController.setSearchMode(curTabId, mode);
        }
        if (mode > 0) {
            this.mSearchMode = mode;
            mSearchModeChanged = true;
        }
    }

    public void resetSearchMode() {
        // Only the field is reset; the changed flag and the tab cache stay as they are.
        mSearchMode = 1;
    }

    /**
     * 多Tab时取当前Tab的rankId,否则取最近一次返回的rankId
     */
    public String getRankId() {
        // Falls back to the last single-tab rank id when multi-tab is off or the tab has no
        // response yet.
        return SearchConfig.getInstance().isMultiTabEnabled() && tabDataController.getResponseMeta(curTabId) != null
                ? tabDataController.getResponseMeta(curTabId).getRankId() : rankId;
    }

    /**
     * 根据是否有缓存进行设置数据
     */
    public void refreshTabData() {
        //搜索词
        String words = tabDataController.getSearchWords(curTabId);
        // Empty or missing cached words clear the search box rather than keeping the previous
        // tab's text.
        if (!TextUtils.isEmpty(words)) {
            mSearchViewProvider.setSearchText(words);
        } else {
            mSearchViewProvider.clearSearchText();
        }
        //搜索模式

        setSearchMode(tabDataController.getSearchMode(curTabId));
        // Restoring a cached mode is not a user change, so the flag is cleared to avoid forcing an
        // update on the next response.
        mSearchModeChanged = false;
        //Header底部
        setGlobalButtonData(true);
        // The tab's click blocker is updated to match whether its data source is still busy.
        interceptClickEvent();
    }

    /**
     * 清除搜索词和筛选项后重新搜索
     */
    public void clearUpWordFromEditByKouE() {
        //1.清除搜索词
        tabDataController.clearSearchWords(curTabId);
        //2.筛选项清除
        getFilterBridge().reset();
        setSearchMode(1);
        //3.重新搜索
        doNewSearchForTab(curTabId);
    }

    /**
     * Creates a fresh data source and page model and subscribes this layout to both the data
     * source and the shared search event bus; registration errors are only logged.
     */
    private void init() {

        XSearchPageConfig config = new XSearchPageConfig();
        dataSource = new XSearchDatasource(getContext(), searchResultPage.getSearchState());
        dataSource.subscribe(this);
        try {
            SearchContext.INSTANCE.eventBus().register(this);
        } catch (Exception e) {
            LogUtils.log(this.getClass().getSimpleName(), e.getMessage());
        }
        // The page model wraps the data source; its current data source is what multi-tab requests
        // write into.
        mPageModel = new PageModel(dataSource, config);
        mPageModel.setBundleUrl("app://xsearchresult.example");

        modelAdapter = new SearchBarModelAdapter(mPageModel, dataSource);
        // The framework calls this once per tab model name, and each tab gets its own data source.
        modelAdapter.setModelCreator(new IWidgetModelCreator() {
            @Override
            public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String modelName) {
                SearchLog.logD(TAG, "create a new widget model " + modelName);
                //创建一个新的数据源
                XSearchDatasource bed = new XSearchDatasource(getContext(), searchResultPage.getSearchState());
                //初始化参数快照,便于启动搜索
                if (SearchConfig.getInstance().isMultiTabEnabled() && SearchConfig.getInstance().getParamsSnapshot() != null) {
                    // A new tab starts from the global params snapshot in multi-tab mode;
                    // otherwise it copies the main data source's params.
                    bed.setParams(SearchConfig.getInstance().getParamsSnapshot());
                } else {
                    bed.setParams(dataSource.getParamsSnapShot());
                }

                // Subscribing here routes response and time events from every tab data source to
                // this layout.
                bed.subscribe(XSearchLayout.this);
                //设置TabId
                bed.setParam("tabId", TextUtils.isEmpty(modelName) ? "all" : modelName);
                // An empty model name becomes tab "all", and the data source is cached under that
                // id for later lookups by curTabId.
                tabDataController.putDatasource(bed.getParamStr("tabId"), bed);
                SearchBarModelAdapter newModel = new SearchBarModelAdapter(mPageModel, bed);
                return newModel;
            }
        });
    }

    /**
     * Full reload. It clears the view pager, tears down the old widget and data source, rebuilds
     * both, and starts a new search with params.
     */
    public void load(Map<String, Object> params, IFragmentHolder fragmentHolder) {

        postPageEvent(ViewPagerEvent.ClearViewPager.create());
        destroyPageWidget();
        // Banner selections from the previous search must not leak into the new one.
        bannerPacketFilters.clear();
        ((SearchParamImpl) dataSource.getCurrentParam()).getParams().clear();
        dataSource.destroy();
        dataSource.unsubscribe(this);
        // Bridges belonged to the old tabs, so the map is emptied before new filter headers bind.
        filterFunctionProvider.getFilterBridgeMap().clear();
        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            //清除参数快照
            SearchConfig.getInstance().setParamsSnapshot((JSONObject) null);
        }
        // init must run before rebuildPageWidget, because the widget takes the modelAdapter that
        // init creates.
        init();

        rebuildPageWidget(fragmentHolder);

        // Without a tab id, the "unselected" marker makes onTabSelected ignore it.
        if (SearchConfig.getInstance().isMultiTabEnabled() && TextUtils.isEmpty(mPageModel.getCurrentDatasource().getParamValue("tabId"))) {
            if (TextUtils.isEmpty(mPageModel.getCurrentDatasource().getParamValue("tabId"))) {
                params.put("tabId", "unselected");
            }
        }
        // Params go into the fresh data source before the snapshot is taken.
        dataSource.putParams(params);
        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            // The snapshot is taken after putParams, so tab data sources created later start with
            // the same params.
            SearchConfig.getInstance().setParamsSnapshot(dataSource.getParamsSnapShot());
        }
        // Any in-flight search is cancelled and the new-search flag is set before the search
        // starts.
        dataSource.cancelCurrent();
        SearchConfig.getInstance().setNewSearch(true);
        dataSource.doNewSearch();
    }

    public void postPageEvent(Object event) {
        // Events posted before a widget exists, and null events, are dropped.
        if (srpPageWidget != null && event != null) {
            srpPageWidget.postEvent(event);
        }
    }

    public XSearchDatasource getDataSource() {
        // Callers always get the data source that requests are currently written into.
        return SearchConfig.getInstance().isMultiTabEnabled() ? mPageModel.getCurrentDatasource() : dataSource;
    }

    public void setIsTurningPage(boolean isTurningPage) {
        this.mIsTurningPage = isTurningPage;
    }

    public void setSearchShopController(SearchShopController searchShopController, SearchViewProvider viewProvider) {
        this.mSearchShopController = searchShopController;
        this.mSearchViewProvider = viewProvider;
    }

    /**
     * Inflates the header into this layout and binds the annotated fields; the clear button drops
     * all filters and resubmits.
     */
    public void initView() {
        inflate(getContext(), R.layout.xsearch_search_shop_fragment_header, this);
        ViewInjector.inject(this);
        vClearFilter.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                filterFunctionProvider.clearFilters();
                submit();
            }
        });
    }

    /**
     * The listener is stored before the views inflate, so later submits can notify it.
     */
    public void setup(SearchHelperListener searchHelperListener) {
        mSearchHelperListener = searchHelperListener;
        initView();
    }

    /**
     * 当前Tab有对应的FilterBridge时使用它,否则使用默认的
     */
    public void setFilterBridge() {
        // A tab with a registered bridge gets it, and the provider is told which bridge is
        // current; other tabs use the default.
        if (filterFunctionProvider.getFilterBridge(curTabId) != null) {
            filterBridge = filterFunctionProvider.getFilterBridge(curTabId);
            filterFunctionProvider.setCurrentFilterBridge(filterBridge);
        } else {
            filterBridge = defaultFilterBridge;
        }
        LogUtils.log(TAG, "setFilterBridge " + filterBridge);
    }

    public Map<String, FilterBridge> getFilterBridgeMap() {
        return filterFunctionProvider.getFilterBridgeMap();
    }

    public FilterFunctionProvider getFilterFunctionProvider() {
        return filterFunctionProvider;
    }

    /**
     * An empty or unknown tab id falls back to the current bridge's parameter.
     */
    public FilterParameter getFilterParameter(String tabId) {
        if (!TextUtils.isEmpty(tabId)) {
            FilterBridge bridge = getFilterBridgeMap().get(tabId);
            if (bridge != null) {
                return bridge.getFilterParameter();
            }
        }
        return filterBridge.getFilterParameter();
    }


    /**
     * Single-tab reuses the shared default bridge, while multi-tab creates a new one per call;
     * either way the provider is rebound to this layout and the filter listener.
     */
    public FilterBridge initFamilyFilterHeader(@NonNull FamilyFilterData data, @NonNull AbsSearchDatasource ds) {
        FilterBridge filterBridge;
        if (!SearchConfig.getInstance().isMultiTabEnabled()) {
            filterBridge = defaultFilterBridge;
        } else {
            filterBridge = new DefaultFilterBridge();
        }
        filterBridge.bind(data, ds);
        filterFunctionProvider.bind(this, filterBridge, onFilterChangedListener);
        return filterBridge;
    }

    /**
     * Padding is set before loading shows so the spinner sits below the filter header; filters are
     * appended by request().
     */
    private void sendRequest(boolean useCurrentShopId, Map<String, Object> params) {
        updateLoadingLayoutPadding();
        showLoading();
        request(false, useCurrentShopId, params);
    }

    @Override
    public void onExpose(View view, ShopWithFoods shopBean) {
        // Exposure is reported only when the shop's ad info carries a non-empty exposure URL.
        String url = shopBean.getShop().getAdInfo().getExpo();
        if (StringUtils.isNotEmpty(url)) {
            AdExposureReporter.trackExposure(view, url, "ele_shop_cell_ad");
        }
    }

    /**
     * @param filterWidgetData   关联的搜索词
     * @param hotWordClickedFrom 点击来源
     */
    public void update(FilterWidgetData filterWidgetData, SearchRequest.SearchEntry hotWordClickedFrom) {
        // A null entry is recorded as DEFAULT.
        searchResultPage.getSearchState().setHotWordInfo(hotWordClickedFrom == null ? SearchRequest.SearchEntry.DEFAULT : hotWordClickedFrom);
        // The track helper created here is what update(SearchResponseMeta) and trackExposureShops
        // use, so this overload must run first.
        mSearchTrackHelper = SearchTrackHelper.create(SearchTracker.getInstance(), filterWidgetData, getContext(), filterFunctionProvider.getFilterInfo());
        this.update(filterWidgetData.filterItem.getResponseMeta());
    }

    public void trackExposureShops() {
        if (mSearchTrackHelper != null) {
            mSearchTrackHelper.trackExposureShops();
        }
    }

    public void submit() {
        // The default label is passed to the helper listener as the submit keyword.
        submit("输入搜索词");
    }

    /**
     * 点击sug重搜或者提交重搜
     */
    public void submitForResearch(int backRecordTypeInt) {
        // The back record type is set around startSearch, so it is in the search state both before
        // and after the call.
        searchResultPage.getSearchState().setBackRecordType(backRecordTypeInt);
        mSearchShopController.startSearch(SearchRequest.SearchEntry.INPUT);
        searchResultPage.getSearchState().setBackRecordType(backRecordTypeInt);
    }

    /**
     * Notifies the listener with index -1, then requests with filters and the shop context.
     */
    private void submit(String keyword) {
        if (mSearchHelperListener != null) {
            mSearchHelperListener.onSubmit(keyword, -1);
        }
        updateLoadingLayoutPadding();
        showLoading();
        request(false, true, new HashMap<String, Object>());
    }

    /**
     * The failed data source becomes the single-tab data source before the retry.
     */
    public void requestForError(BaseSearchDatasource<? extends BaseSearchResult, ?> dataSource) {
        this.dataSource = (XSearchDatasource) dataSource;
        request(false, true, new HashMap<String, Object>());
    }

    /**
     * Builds request params and picks the action. For example, onTagSearch passes clearFilters
     * true and shop false: banner filters are merged, filter params and kbSelectedMenus are
     * skipped, and a new search starts. That search is the tab reset when the tab has cached
     * words; otherwise it goes through the shop controller.
     */
    public void request(boolean clearFilters, boolean isSearchWithCurrentShopContext, Map<String, Object> params) {
        // Banner filters go in first, so a tabId written later overrides any same key.
        params.putAll(bannerPacketFilters);
        if (!clearFilters) {
            filterFunctionProvider.appendFilterParams(params, isSearchWithCurrentShopContext);
        }

        // Shop menu selections are sent only with the shop context and only when at least one is
        // set.
        if (isSearchWithCurrentShopContext && mShopFilterParamMap.size() > 0) {
            params.put("kbSelectedMenus", JSONObject.toJSON(mShopFilterParamMap));
        }

        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            // The current tab id overwrites any tabId the caller passed, so the search always
            // targets the visible tab.
            params.put("tabId", curTabId);
            //记录此刻的搜索参数
            SearchConfig.getInstance().recordSearchParams(params);
            //Tab有缓存的搜索词
            if (clearFilters && !TextUtils.isEmpty(tabDataController.getSearchWords(curTabId))) {
                // A tab with cached words first returns the shop controller to its first level.
                mSearchShopController.resetToFirstLevel(SearchRequest.SearchEntry.DEFAULT);
            }

            //清空上一次的参数
            mPageModel.getCurrentDatasource().getCurrentParam().getParams().clear();
            // The old params are cleared just before this, so keys from the previous search do not
            // carry over.
            mPageModel.getCurrentDatasource().putParams(params);

        } else {
            ((SearchParamImpl) dataSource.getCurrentParam()).getParams().clear();
            // Same clear-then-put for the single data source.
            dataSource.putParams(params);
        }
        // Clearing searches are new searches: a tab reset when it has cached words, otherwise a
        // default search through the shop controller.
        if (clearFilters) {
            if (SearchConfig.getInstance().isMultiTabEnabled() && !TextUtils.isEmpty(tabDataController.getSearchWords(curTabId))) {
                doNewSearchForTab(curTabId);
            } else {
                mSearchShopController.startSearch(SearchRequest.SearchEntry.DEFAULT);
            }
        } else {
            // Refresh mode reloads the list in place; otherwise the shop controller opens a new
            // result screen for the current search source.
            if (searchResultPage.getSearchState().isRefreshList()) {
                if (SearchConfig.getInstance().isMultiTabEnabled()) {
                    // Loading is hidden first in multi-tab mode, so the refresh shows no spinner.
                    hideLoading();
                    mPageModel.getCurrentDatasource().doRefreshListSearch();
                } else {
                    dataSource.doRefreshListSearch();
                }
            } else {
                mSearchShopController.searchNewScreen(searchResultPage.getSearchState().getSearchSource());
            }
        }
    }

    
    /**
     * A null result or a false isSelected clears the banner filter. For example, {isSelected:true,
     * bannerPacketFilters:"x"} stores "x" for the next request.
     */
    public void setBannerPacketFilters(JSONObject result) {
        boolean isBannerCardSelected = (result == null ? false : result.getBoolean("isSelected"));
        bannerPacketFilters.clear();
        if (isBannerCardSelected) {
            bannerPacketFilters.put("bannerPacketFilters", result.getString("bannerPacketFilters"));
        }
    }

    public void update(SearchResponseMeta searchResponseMeta) {
        if (searchResponseMeta != null) {
            // Exposure data is refreshed so items shown after the new response are counted again.
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
            setIsTurningPage(false);
            // Scheme filters are applied once, on the first non-null response.
            applySchemeFilterParams();

            // In multi-tab mode the cart switch is set per tab by setGlobalButtonData.
            if (!SearchConfig.getInstance().isMultiTabEnabled()) {
                searchResultPage.getHeader().setShoppingCartSwitch(searchResponseMeta.shoppingCartSwitch);
            }
            searchResultPage.getHeader().setFeedback(searchResponseMeta.feedback, searchResponseMeta.getRankId());

            mSearchTrackHelper.updateRankId(searchResponseMeta.getRankId(), searchResponseMeta.getRankId());
        }
    }

    /**
     * Turns the scheme JSON into filter options. For {"activityTypes":["a","b"],"k":["c"]} it
     * builds three options and activityTypeSize 2; keys are mapped to filter keys and insertion
     * order is kept.
     */
    private void applySchemeFilterParams() {
        if (schemeFilterParamsJSONObject != null) {
            try {
                Set<FilterParameter.Option> radios = new LinkedHashSet<>();
                int activityTypeSize = 0;
                for (String key : schemeFilterParamsJSONObject.keySet()) {
                    JSONArray array = schemeFilterParamsJSONObject.getJSONArray(key);
                    // Keys without an array value add nothing; any exception is logged and the
                    // params are still dropped.
                    if (array != null) {
                        if (TextUtils.equals(key, "activityTypes")) {
                            activityTypeSize = array.size();
                        }
                        for (int i = 0; i < array.size(); ++i) {
                            String value = array.getString(i);
                            radios.add(new FilterParameter.Option(SearchParamKeys.toFilterKey(key), value));
                        }
                    }
                }

                if (radios.size() > 0) {
                    HashMap<String, String> mShopFilterParamMap = new HashMap<>();
                    // The options are applied with a new local map, not the mShopFilterParamMap
                    // field, and then the bridge applies the filters.
                    filterBridge.getFilterParameter().applyOptions(mShopFilterParamMap, mShopFilterParamMap, radios, false, activityTypeSize);
                    filterBridge.applyFilters();
                }
            } catch (Exception e) {
                LogUtils.log(TAG, e.getMessage());
            }
            // Cleared even after a failure, so the scheme filters are attempted only once.
            schemeFilterParamsJSONObject = null;
        }
    }

    /**
     * Values other than 1, 2 or 3 leave the mode unchanged, and the changed flag is never set
     * here.
     */
    private void setSearchModeByBrowserMode(int mode) {
        if (mode == 1 || mode == 2) {
            mSearchMode = 2;
        } else if (mode == 3) {
            mSearchMode = 3;
        }
    }

    @Override
    public void onOriginTextClick() {
        searchResultPage.getSearchState().setRefreshList(false);
        reset();
        submit("同义词重写词召回");
    }

    private void updateLoadingLayoutPadding() {
        // The top padding equals the header height of the current bridge, so padding follows tab
        // switches.
        vLoadingLayout.setPadding(0, filterBridge.getHeaderHeight(), 0, 0);
    }

    /**
     * Releases the tracker, stops data source and bus events, and then destroys the widget.
     */
    public void destroy() {
        SearchTracker.getInstance().release(getContext());
        dataSource.unsubscribe(this);
        try {
            SearchContext.INSTANCE.eventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyPageWidget();
    }

    public void reset() {
        // The filter reset happens before the tab cache reset, which receives this layout.
        filterBridge.reset();
        searchResultPage.getSearchState().setBackRecordType(-1);
        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            tabDataController.reset(this);
        }

    }

    public boolean dismissPopup() {
        // Returns whatever the bridge reports, so callers know whether a popup was closed.
        return filterBridge.dismissPopup();
    }

    public FilterBridge getFilterBridge() {
        return filterBridge;
    }

    public boolean hasFilterParams() {
        return filterFunctionProvider.hasFilterParams();
    }

    public Map<String, Object> getFilterParameterMap() {
        return filterFunctionProvider.getFilterParameterMap();
    }

    public ExposureTracker getExposureTracker() {
        // The returned tracker is null until update(FilterWidgetData, ...) has run.
        return mSearchTrackHelper;
    }

    public void onEvent(SearchEvent.RefreshList request) {
        // A list refresh ends the loading state and restarts exposure counting.
        if (request != null) {
            hideLoading();
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        }
    }

    /**
     * When a search finishes, the showLBSSwitch flag from the last result's extra data is passed
     * to the shop controller, and loading is hidden either way.
     */
    public void onEvent(SearchEvent.After request) {
        if (request != null) {
            SearchActionLogger.onSearchFinished();
            if (request.getDs() != null && request.getDs().getLastSearchResult() != null && ((XSearchResult) request.getDs().getLastSearchResult()).getExtraData() != null) {
                JSONObject data = ((XSearchResult) request.getDs().getLastSearchResult()).getExtraData();
                if (data.containsKey("showLBSSwitch")) {
                    boolean mShowLBSSWitch = data.getBoolean("showLBSSwitch");
                    if (mSearchShopController != null) {
                        mSearchShopController.setShowLbsSwitch(mShowLBSSWitch);
                    }
                }
            }
            hideLoading();
        }
    }

    /**
     * Single-tab stores the rank id and browse mode; multi-tab caches the mode under the
     * response's tab and reapplies the current tab's mode.
     */
    public void onEvent(SearchEvents.SearchResponseEvent event) {
        if (event != null && event.getMeta() != null) {
            SearchResponseMeta searchResponseMeta = event.getMeta();

            if (!SearchConfig.getInstance().isMultiTabEnabled()) {
                rankId = searchResponseMeta.getRankId();
                setSearchModeByBrowserMode(searchResponseMeta.getBrowseModeSwitch());
            } else {
                //存Mode值到map
                getTabDataController().setSearchMode(searchResponseMeta.getTabId(), searchResponseMeta.getBrowseModeSwitch());
                setSearchMode(tabDataController.getSearchMode(curTabId));
                // Responses for background tabs stop here, so they do not update the visible
                // header.
                if (!(searchResponseMeta.getTabId().equals(getCurTabId()))) {
                    return;
                }
            }
            mIsTurningPage = false;
            // The header updates only when filters or the search mode changed since the last
            // response.
            if (filterBridge.isFilterChanged() || mSearchModeChanged) {
                mSearchModeChanged = false;
                update(searchResponseMeta);
            }
        }
    }

    @Override
    public String getPageName() {
        return "Page_SearchResult";
    }

    @Override
    public String getSpmb() {
        return "11834799";
    }

    @Override
    public String getUTPageId() {
        return mPageId;
    }

    /**
     * Starts a clean search: mode 1, shop flags cleared, existing filter params skipped, caller
     * params kept.
     */
    public void onTagSearch(@NonNull Map<String, Object> params) {
        updateLoadingLayoutPadding();
        setSearchMode(1);
        mSearchShopController.clearShopFlags();
        showLoading();
        request(true, false, params);
    }

    /**
     * Rebuilds the header from the current tab's cached meta; it does nothing unless multi-tab is
     * on, a tab is selected and the page is set.
     */
    public void setGlobalButtonData(boolean hasRequest) {
        if (!SearchConfig.getInstance().isMultiTabEnabled() || TextUtils.isEmpty(curTabId) || searchResultPage == null) {
            return;
        }

        TabListHolder tabListHolder = tabDataController.getTabListHolder(curTabId);
        SearchResponseMeta meta = tabDataController.getResponseMeta(curTabId);
        SearchResultHeader header = searchResultPage.getHeader();
        String url = null;
        boolean buttonDataValid = false;
        // Without cached meta, consult, cart and feedback are cleared.
        if (meta != null) {
            SearchResponseMeta.MedicalConsultInfo consultInfo = meta.getMedicalConsultInfo();
            if (consultInfo != null) {
                url = consultInfo.getConsultLogo();
                buttonDataValid = !TextUtils.isEmpty(url);
            }
            header.setConsultVisible(buttonDataValid);
            searchResultPage.getHeader().setShoppingCartSwitch(meta.shoppingCartSwitch);
            searchResultPage.getHeader().setFeedback(meta.feedback, meta.getRankId());
        } else {
            header.getConsultImage().setImageUrl(ImageRequest.of((String) null));
            header.setConsultVisible(false);
            searchResultPage.getHeader().setShoppingCartSwitch(false);
            searchResultPage.getHeader().setFeedback((SearchResponseMeta.FeedBackInfo) null, "");
        }

        // url stays null unless the meta has a non-empty consult logo, which clears the image.
        header.getConsultImage().setImageUrl(ImageRequest.of(url));
        if (tabListHolder != null) {
            header.getConsultImage().setOnClickListener(tabListHolder.getConsultClickListener());
            header.getTabButton().setOnClickListener(tabListHolder);
            // A zero-distance scroll makes the tab's scroll listener recompute the header state
            // for the restored list.
            if (hasRequest) {
                tabListHolder.getScrollListener().onScrolled(tabListHolder.getRecyclerView(), 0, 0);
            }
        } else {
            // A tab without a list holder gets no tab button.
            header.setTabButtonVisible(false);
        }
    }

    /**
     * 内容多Tab 拦截点击事件
     */
    public void interceptClickEvent() {

        if (!SearchConfig.getInstance().isMultiTabEnabled() || TextUtils.isEmpty(curTabId)) {
            return;
        }
        TabListHolder listHolder = tabDataController.getTabListHolder(curTabId);
        XSearchDatasource datasource = tabDataController.getDatasource(curTabId);
        //任务执行中时拦截点击事件
        if (listHolder != null && listHolder.getRecyclerView() != null && datasource != null) {
            // The overlay is created once and found by id afterwards, so repeated calls do not
            // stack views.
            FrameLayout rootContainer = (FrameLayout) listHolder.getRecyclerView().findViewById(R.id.container);
            if (rootContainer != null) {
                View interceptClickView = rootContainer.findViewById(R.id.interceptClickView);
                if (interceptClickView == null) {
                    interceptClickView = new View(getContext());
                    interceptClickView.setId(R.id.interceptClickView);
                    rootContainer.addView(interceptClickView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // A clickable overlay consumes taps on the list beneath it; it stops doing so once
                // the task ends and this runs again.
                interceptClickView.setClickable(datasource.isTaskRunning());
            }
        }
    }

    /**
     * The refresh flag makes request() reload the list in place; a null params map becomes an
     * empty one.
     */
    public void onRefreshList(Map<String, Object> params) {
        updateLoadingLayoutPadding();
        searchResultPage.getSearchState().setRefreshList(true);
        showLoading();
        request(false, false, params == null ? new HashMap<String, Object>() : params);
    }

    /**
     * The cell goes into the total list at index + 1, so index 2 inserts at 3; position is passed
     * unchanged to onCellInserted.
     */
    public void insertCellToTotal(BaseCellBean cellBean, int position, int index) {
        if (SearchConfig.getInstance().isMultiTabEnabled()) {
            mPageModel.getCurrentDatasource().insertCellToTotal(cellBean, index + 1);
            mPageModel.getCurrentDatasource().onCellInserted(position);
        } else {
            dataSource.insertCellToTotal(cellBean, index + 1);
            dataSource.onCellInserted(position);
        }
    }

    public int verifyCellPos(int layoutType, int parseFlag) {
        // Delegates to whichever data source is active for the current mode.
        return SearchConfig.getInstance().isMultiTabEnabled() ? mPageModel.getCurrentDatasource().verifyCellPos(layoutType, parseFlag) : dataSource.verifyCellPos(layoutType, parseFlag);
    }
}
