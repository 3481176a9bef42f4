/*
 * Wraps one of two search result page implementations and forwards most SearchResultPage calls to
 * it. The implementation is chosen at construction from SearchGlobal's render flag. The bridge
 * also acts as the fragment holder given to the delegate and keeps page info and the params of the
 * last load. It stays registered on the search core event bus until destroy. Each load can
 * schedule a resource preload and build the child page widget on warm starts, then posts a
 * relayout and registers an AB config listener that writes page settings into SearchGlobal and
 * adjusts the activity's bottom bar.
 */
package me.ele.search.page.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.data.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.search.ExposeListener;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SearchPageHost;
import me.ele.search.page.config.AbTestData;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;

import org.jetbrains.annotations.NotNull;

public class XSearchResultViewBridge implements IFragmentHolder, SearchResultPage {

    /**
     * Receives each fragment passed to saveFragment, in call order; getFragments returns the other
     * list, not this one.
     */
    private List<Fragment> savedFragments = new ArrayList<>();

    /**
     * Starts with a single null element added by the constructor; getFragments hands out this same
     * list instance, so callers see and change it directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until a load runs while the warm flag is set; every such load replaces it with a new
     * loader, and destroy clears only the caches of the latest one.
     */
    @Nullable
    private SrpResLoader resLoader;
    /**
     * Holds the result argument of the most recent load, which may be null.
     */
    public SearchParams searchResult;
    /**
     * Written and read only through setPageInfo and getPageInfo; volatile so a value set on one
     * thread is seen by readers on another.
     */
    private volatile JSONObject pageInfo;
    /**
     * Every load registers another config listener, so this flag makes all listeners after the
     * first return without doing anything.
     */
    private boolean configApplied = false;

    @NonNull
    private final Context context;

    @NonNull
    private final SearchResultPage delegate;

    /**
     * The constructor casts the delegate to View, so both possible implementations must be View
     * subclasses or construction throws ClassCastException.
     */
    public XSearchResultViewBridge(@NonNull Context context) {
        this.context = context;
        // When the render flag is set the tab container layout is used; otherwise a single
        // XSearchLayout is used.
        if (SearchGlobal.getInstance(context).isRenderLegal()) {
            delegate = new XSearchTabContainerLayout(context);
        } else {
            delegate = new XSearchLayout(context);
        }
        // Gives the fragment list one null entry at index 0 before any fragment is added.
        fragments.add(null);
        // Sets a static flag in the monitor library; it is never reset here, so it stays true for
        // later pages in the process.
        DynamicConstants.needLocationOnScroll = true;
        // The monitor library's class may fail to initialise or load; that error is printed and
        // construction goes on without the scroll tag.
        try {
            ((View) delegate).setTag(ViewUtils.TAG_APM_SCROLL, "x-apm-scroll");
        } catch (ExceptionInInitializerError | NoClassDefFoundError err) {
            err.printStackTrace();
        }
        try {
            // A failed registration is only logged, so construction still succeeds, but the bus
            // will not deliver events such as SearchTimeTrackEvent to this bridge.
            SearchGlobals.searchCore.eventBus().register(this);
        } catch (Exception e) {
            DebugLog.logDebug(getClass().getSimpleName(), e.getMessage());
        }

    }

    /**
     * Event bus subscriber, reachable only while the constructor's registration holds, that is,
     * until destroy unregisters it.
     */
    public void onEvent(SearchTimeTrackEvent event) {
        if (!event.cache && event.preLoad) {
        }
    }

    @Override
    public void init(@NonNull SearchPageHost host, @NonNull SearchPageController controller, @NonNull SearchViewProvider viewProvider, Object pageData, IFragmentHolder fragmentHolder) {
        // The fragmentHolder argument is ignored and the bridge passes itself, so the delegate's
        // fragment calls reach saveFragment and getFragments here.
        delegate.init(host, controller, viewProvider, pageData, this);
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onTabSelected(@NonNull String tabId) {
        delegate.onTabSelected(tabId);
    }

    @Override
    public SearchResultStore getTabDataController() {
        return delegate.getTabDataController();
    }

    @Override
    public String getTabId() {
        return delegate.getTabId();
    }

    @Override
    public void setTabId(String tabId, @NonNull XSearchDatasource tabDatasource) {
        delegate.setTabId(tabId, tabDatasource);
    }

    @Override
    public void setPageInfo(JSONObject object) {
        // Stored on the bridge only and not passed to the delegate, so getPageInfo returns exactly
        // what was last set here.
        this.pageInfo = object;
    }

    @Override
    public JSONObject getPageInfo() {
        return pageInfo;
    }

    @NotNull
    @Override
    public XSearchLayout getSearchLayoutByDataSource(@NotNull XSearchDatasource dataSource) {
        return delegate.getSearchLayoutByDataSource(dataSource);
    }


    @Override
    public void setSearchMode(int searchMode) {
        delegate.setSearchMode(searchMode);
    }

    @Override
    public int getSearchMode() {
        return delegate.getSearchMode();
    }

    @Override
    public void resetSearchMode() {
        delegate.resetSearchMode();
    }

    @Override
    public int getListType() {
        return delegate.getListType();
    }

    @Override
    public void setListType(int listType) {
        delegate.setListType(listType);
    }

    @Override
    public void resetListType() {
        delegate.resetListType();
    }

    @Override
    public String getRankId() {
        return delegate.getRankId();
    }

    @Override
    public String getFilterRankId() {
        return delegate.getFilterRankId();
    }

    @Override
    public void load(@NonNull Map<String, Object> params, @Nullable Map<String, Object> changed, boolean replaceHistory, @Nullable SearchParams result) {
        // Stored before the delegate's load runs and kept even if that load throws afterwards.
        searchResult = result;
        delegate.load(params, changed, replaceHistory, result);
        // Warm-start path: a preload is scheduled and the initial layout is shown blank with its
        // child widget built before any data arrives.
        if (SearchGlobal.getInstance(context).isWarmFlag()) {
            resLoader = new SrpResLoader(context);
            resLoader.schedulePreload();
            // The blank state is posted only when the initial layout already has a data source;
            // otherwise that step is skipped.
            if (null != delegate.getInitialSearchLayout().getDataSource()) {
                delegate.getInitialSearchLayout().getDataSource().postEvent(new SearchStateHolders.BlankHolder());
            }
            // Casts the initial layout to XSearchLayout, so this path requires that type; the
            // child widget must be created before it is bound to data.
            BaseSrpSingleChildWidget widget = ((XSearchLayout) delegate.getInitialSearchLayout()).getMBoxHelper().getChildWidget();
            if (null != widget) {
                widget.createChildPageWidget();
                widget.bindChildWithData();
            }
        }
        // Posting to the main handler defers the relayout until the current message finishes,
        // after the delegate's synchronous load work.
        MainHandler2.mainHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                delegate.getView().requestLayout();

            }
        });
        // The listener goes to the delegate, which decides when onConfigLoaded fires.
        registerConfigListener(new AbTestData.Listener() {
            @Override
            public void onConfigLoaded(@NonNull AbTestData data) {
                // the config is applied only once per bridge
                if (configApplied) return;
                configApplied = true;

                SearchGlobal.getInstance(getDataSource().getActivity()).setPageSize(
                    JSONUtils.getInt(data.getRawJson(), "retryTimes", 5));

                // Passes the elem AB section of the loaded config to the AB manager's search
                // result page cache.
                AbTestManager.getInstance(getDataSource().getActivity()).updateSrpCache(data.getElemAbTest());

                // Chat mode is read from the raw config and defaults to false. For example, if the
                // data source was in chat mode and the config says false, the controller's
                // inChatMode is cleared and setChatMode2(false) follows. The controller lookup
                // casts context to XSearchActivity.
                XSearchDatasource dataSource = delegate.getDataSource();
                if (null != dataSource) {
                    boolean chatMode = JSONUtils.getBoolean(data.getRawJson(), "chatMode", false);
                    if (dataSource.chatMode && !chatMode) {
                        SearchViewUtils.getSrpController((XSearchActivity) context).inChatMode = false;
                    }

                    dataSource.setChatMode2(
                            chatMode);
                }

                // showEmpty is true for every activity that is not a popup.
                boolean showEmpty = !SearchViewUtils.isPopupActivity(context);
                // The previous value is read before it is overwritten so that a change can be
                // detected below.
                boolean previousStatus = SearchGlobal.getInstance(context).isShowEmpty();
                SearchGlobal.getInstance(context).setShowEmpty(showEmpty);
                // The three flags come from separate boolean keys of the config and are written to
                // SearchGlobal on every first config load, changed or not.
                SearchGlobal.getInstance(context).updateFpsEnabled(data.getBoolean("correctCardLoadArea"));
                SearchGlobal.getInstance(context).setUserFlag(data.getBoolean("filterIconEnlarge"));
                SearchGlobal.getInstance(context).setRenderFlag(data.getBoolean("comprehensiveList4to3"));
                XSearchActivity activity = (XSearchActivity) context;
                // The bottom bar is touched only when showEmpty changed and the container exists,
                // is enabled and has a bar.
                if (previousStatus != showEmpty && activity.bottomContainer != null && activity.isBottomContainerEnabled() && activity.getBottomBar() != null) {
                    FrameLayout frameLayout = activity.bottomContainer;
                    activity.getBottomBar().setCollapsed(showEmpty);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                    final boolean empty = showEmpty;
                    // With a header height of 120 the container's bottom margin becomes -120 when
                    // showEmpty is true, and 0 when it is false.
                    layoutParams.bottomMargin = empty ? -activity.getHeaderHeight() : 0;
                    frameLayout.setLayoutParams(layoutParams);
                }
            }
        });

    }

    @Override
    public void loadTab(String tabId, Map<String, String> extra) {
        delegate.loadTab(tabId, extra);
    }

    @Override
    public void postPageEvent(Object object) {
        delegate.postPageEvent(object);
    }

    @Override
    public XSearchDatasource getDataSource() {
        return delegate.getDataSource();
    }

    @Override
    public SearchFilterManager getFilterFunctionProvider() {
        return delegate.getFilterFunctionProvider();
    }

    @Override
    public void update(FilterTabCellBean cellBean, int cellType, @NonNull XSearchDatasource dataSource) {
        delegate.update(cellBean, cellType, dataSource);
    }

    @Override
    public void submitForResearch(int cellType) {
        delegate.submitForResearch(cellType);
    }

    @Override
    public void requestForError() {
        delegate.requestForError();
    }

    @Override
    public void setBannerPacketFilters(JSONObject data) {
        delegate.setBannerPacketFilters(data);
    }

    @Override
    public void doNewSearchByBannerFilter() {
        delegate.doNewSearchByBannerFilter();
    }

    @Override
    public void doNewSearchForTab(boolean reserveQuery) {
        delegate.doNewSearchForTab(reserveQuery);
    }

    @Override
    public void doSearchForSearchModeTab(int searchMode) {
        delegate.doSearchForSearchModeTab(searchMode);
    }

    @Override
    public void doAuctionSearch(JSONObject keywordWidget, JSONObject newSearch) {
        delegate.doAuctionSearch(keywordWidget, newSearch);
    }

    @Override
    public void expandFoldedShop(@NonNull JSONObject shopFoldEvent) {
        delegate.expandFoldedShop(shopFoldEvent);
    }

    @Override
    public void replaceSearch(@NonNull JSONObject jsonObject, Map<String, Object> extra, boolean putHistory) {
        delegate.replaceSearch(jsonObject, extra, putHistory);
    }

    /**
     * The delegate is destroyed first, then the uuid registration for this context is removed.
     * Cache clearing and event bus unregistering share one try, so an exception from clearCaches
     * skips the unregister and is only logged.
     */
    @Override
    public void destroy() {
        delegate.destroy();
        UuidRegistry.getInstance().unregister(context);
        try {
            if (null != resLoader) {
                resLoader.clearCaches();
            }
            SearchGlobals.searchCore.eventBus().unregister(this);
        } catch (Exception e) {
            DebugLog.logDebug(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void reset() {
        delegate.reset();

    }

    @Override
    public FilterBridge getFilterBridge() {
        return delegate.getFilterBridge();
    }

    @Override
    public boolean hasFilterParams() {
        return delegate.hasFilterParams();
    }

    @Override
    public Map<String, Object> getFilterParameterMap() {
        return delegate.getFilterParameterMap();
    }

    @Override
    public String getFilterParameterStrCache() {
        return delegate.getFilterParameterStrCache();
    }

    @Override
    public void onRefreshTabSearch(@NonNull Map<String, Object> callParams, JSONObject responseData) {
        delegate.onRefreshTabSearch(callParams, responseData);
    }

    @Override
    public void setGlobalButtonData(boolean weexFilterHasLeft, boolean weexButtonExposeEnable) {
        delegate.setGlobalButtonData(weexFilterHasLeft, weexButtonExposeEnable);
    }

    @Override
    public void onWeexUpdateSearchMode(int searchMode, boolean forceWeex) {
        delegate.onWeexUpdateSearchMode(searchMode, forceWeex);
    }

    @Override
    public ViewGroup getView() {
        return delegate.getView();
    }

    @NonNull
    @Override
    public ExposeListener getAdShopExposeListener() {
        return delegate.getAdShopExposeListener();
    }

    @Override
    public boolean isInitialSearchLayout() {
        return delegate.isInitialSearchLayout();
    }

    @NonNull
    @Override
    public SearchResultPage getInitialSearchLayout() {
        return delegate.getInitialSearchLayout();
    }

    @Override
    public boolean scrollY(int dy) {
        return delegate.scrollY(dy);
    }

    @Override
    public float getSceneMaskAlphaRatio() {
        return delegate.getSceneMaskAlphaRatio();
    }

    @Override
    public boolean isShowStatusMaskView() {
        return delegate.isShowStatusMaskView();
    }

    @Override
    public XSearchLayout getCurrentXSearchLayout() {
        return delegate.getCurrentXSearchLayout();
    }

    @Override
    public void registerConfigListener(AbTestData.Listener listener) {
        delegate.registerConfigListener(listener);
    }

    @Override
    public VaneRequestHelper.VaneQueryContext getVaneRequestData() {
        return delegate.getVaneRequestData();
    }

    @Override
    public void saveFragment(Fragment fragment) {
        savedFragments.add(fragment);
    }

    /**
     * Returns the live list, which contains the constructor's null entry at index 0.
     */
    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Null before the first load that runs with the warm flag set.
     */
    @Nullable
    public SrpResLoader getResLoader() {
        return resLoader;
    }

    @Override
    public void filterBySmartRightParams(String smartSearchId, String smartDialect) {
        delegate.filterBySmartRightParams(smartSearchId, smartDialect);
    }

    @Override
    public void setUserSmartRightInfo(SearchResponseMeta.UserSmartRightInfo smartRightInfo) {
        delegate.setUserSmartRightInfo(smartRightInfo);
    }

    @Override
    public void doGeniusBarSearch(@Nullable Map<String, String> params) {
        delegate.doGeniusBarSearch(params);
    }

    @Override
    public void clearFragments() {
    }

    @Override
    public <T> T queryTreeInstance(Class<T> facClass) {
        return null;
    }
}
