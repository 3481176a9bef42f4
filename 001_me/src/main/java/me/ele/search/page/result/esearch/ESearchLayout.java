/*
 * Shows search results in a scrolling list, with a loading skeleton, an error page and a
 * right-side panel of floating buttons. A datasource runs the searches. It is taken from a
 * prefetch helper when one has a result, otherwise created in init, and this layout subscribes to
 * it. Every search entry point (load, tab, banner, sort-mode, auction and filter callbacks) merges
 * the stored extra, banner and auction parameters into the datasource's current parameters and
 * then starts a new, refresh or keyword search. Datasource events come back through the onEvent
 * handlers. They preload card templates before the adapter appends or replaces cells, and they
 * drive the right-panel widgets. mRoot must be assigned and onInited called before init and any
 * search method, because both paths use mRoot, mLayoutManager and mESearchAdapter without null
 * checks.
 */
package me.ele.search.page.result.esearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.monitor.impl.data.ViewUtils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.muise.template.TemplateInfo;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.ExposeListener;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.newsearch.utils.TemplatePreloader;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.page.ESearchPage;
import me.ele.search.page.SearchPageHost;
import me.ele.search.page.SearchRequestManager;
import me.ele.search.page.config.AbTestData;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.view.SearchLoadingLayout;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.xsearch.FeatureSwitches;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchContextStub;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.SearchRightPanel;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.muise.XSearchEventModule;
import me.ele.search.xsearch.predict.DataPrefetchHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;
import me.ele.search.xsearch.widgets.error.ErrorPagePresenter;
import me.ele.search.xsearch.widgets.error.PageErrorView;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The list view itself, which also acts as the page's result-page API and as the ad-shop exposure
 * listener.
 */
public class ESearchLayout extends CustomRecyclerView implements ExposeListener, SearchResultPage {
    private static final String TAG = "ESearchLayout";

    /**
     * Cast from the constructor's context, so constructing this view with any other kind of
     * context throws ClassCastException.
     */
    private final XSearchActivity mXSearchActivity;
    private SearchPageController mSearchShopController;
    private SearchViewProvider mSearchViewProvider;

    protected final FilterBridge mFilterBridge;
    private final SearchFilterManager mFilterFunctionProvider;
    /**
     * Set once in init and used by the request methods without null checks, except replaceSearch
     * and postPageEvent.
     */
    private XSearchDatasource mDataSource;
    private ESearchAdapter mESearchAdapter;
    /**
     * Starts at 1. setSearchMode only accepts positive values, and resetSearchMode puts it back to
     * 1.
     */
    private int mSearchMode = 1;
    /**
     * -1 means no default has been captured yet. The first browse-mode meta records it,
     * doNewSearchForTab clears it, and onFilterChanged restores the mode to it.
     */
    private int mDefaultSearchMode = -1;
    /**
     * Raised by every accepted setSearchMode and cleared by the MetaHolder handler, which then
     * pushes the new meta to the right panel.
     */
    private boolean mSearchModeChanged = false;
    /**
     * One-shot request to re-post the combo-filter data. It is consumed only when a meta arrives
     * after a search-mode change.
     */
    private boolean mNeedNotifyComboFilterData = false;
    /**
     * True until the first SearchEvent.After has been handled, so the history source is updated
     * only for the first response.
     */
    private boolean mIsFisrtAfterEvent = true;
    private boolean mIsDestroyed = false;
    /**
     * Chooses doNewSearch over doRefreshListSearch in request. Tab and banner searches set it, and
     * it is cleared once a first response arrives that has not failed.
     */
    private boolean mIsDoNewSearchStatus = false;

    private String mTabId;

    /**
     * Vertical distance scrolled from the top, summed from onScrolled deltas and clamped to 0
     * whenever the list is at its top.
     */
    private int mTotalScrollY;
    private String mSearchModeStyle;
    private int mTotalSearchMode;
    private boolean mHasSetAbTest = false;
    private boolean mHasRequestGeniusBar = false;
    /**
     * -1 until the first browse-mode meta arrives. It is then fixed at 1 (show the mode-switch
     * style) or 0 (show "none").
     */
    private int mShowSearchMode = -1;

    /**
     * Rank id of the latest primary meta. A change clears the vane query data, and genius-bar
     * responses for another rank id are dropped.
     */
    private String mRankId = "";
    private String mFilterRankId = "";
    private SearchResponseMeta.UserSmartRightInfo mUserSmartRightInfo;
    private SearchResponseMeta.GeniusBarInfo mGeniusBarInfo;
    private VaneRequestHelper.VaneQueryContext mVaneRequestData;

    private ESearchPage mSrpESearchPage;

    /**
     * -1 is the reset value, restored whenever the search mode is changed from a filter or tab
     * action.
     */
    private int mListType = -1;
    boolean mIsDragging;

    @NonNull
    private final AbTestData mSrpPageInfoManager;
    /**
     * Public and assigned from outside. Skeleton views and the error container are added to it, so
     * it must be non-null before init runs.
     */
    public FrameLayout mRoot;
    /**
     * Forwarding adapter that lets code written against XSearchLayout drive this page.
     */
    private XSearchLayout mAPIDelegate;

    private final SrpScrollHelper mSrpScrollHelper;
    /**
     * Extra request parameters kept across searches. load adds to it, and only replaceSearch
     * without keepAuctionData empties it.
     */
    private final HashMap<String, Object> mSearchExtraParamMap = new HashMap<>();

    private CustomLinearLayoutManger mLayoutManager;
    /**
     * Banner red-packet filter and smart-coupon request id. They are sent with every request and
     * cleared on load and whenever filters are cleared.
     */
    private final Map<String, Object> bannerPacketFilters = new HashMap<>(4);
    /**
     * Auction filter parameters. They accumulate in doAuctionSearch, are replaced wholesale in
     * onRefreshTabSearch, and override same-named keys from the filter manager in
     * getFilterParameterMap.
     */
    private final Map<String, Object> mAuctionFilterParams = new HashMap<>();
    private boolean mIsTabLoaded = false;
    private boolean mHasExpoSearchModeBtn = false;

    /**
     * Not reassigned in this class, so the first-response history update depends only on
     * mIsFisrtAfterEvent.
     */
    private boolean mIsInitialSearchLayout = true;

    /**
     * Created lazily and reused for both the full-page and the below-filter loading skeleton.
     */
    private SearchLoadingLayout mSearchSkeletonView;

    /**
     * Supplies the layout manager and adapter. The scroll, request and event code dereferences
     * both, so this must run before any search is started.
     */
    public void onInited(CustomLinearLayoutManger layoutManager, ESearchAdapter adapter) {
        mLayoutManager = layoutManager;
        mESearchAdapter = adapter;
    }

    /**
     * Consumed by the MetaHolder handler only when the search mode has also changed.
     */
    public void setNotifyComboFilterData(boolean needNotifyComboFilterData) {
        mNeedNotifyComboFilterData = needNotifyComboFilterData;
    }

    /**
     * Creates the filter bridge, filter manager and page-info holder, and hooks the back-to-top
     * button of the page's right panel to this list.
     */
    public ESearchLayout(@NonNull Context context, ESearchPage srpESearchPage) {
        super(context);
        mSrpESearchPage = srpESearchPage;
        mXSearchActivity = (XSearchActivity) context;
        mFilterBridge = new XSearchFilterBridgeImp(context);
        mFilterFunctionProvider = new SearchFilterManager(mXSearchActivity);
        mSrpPageInfoManager = new AbTestData();

        // Each of the five overrides calls the matching method of this layout. The scroll helper
        // and getSearchLayoutByDataSource and getCurrentXSearchLayout therefore act on this page,
        // whatever data source is passed.
        mAPIDelegate = new XSearchLayout(context) {
            @Override
            public void submitForResearch(int sortType) {
                ESearchLayout.this.submitForResearch(sortType);
            }

            @Override
            public int getSearchMode() {
                return ESearchLayout.this.getSearchMode();
            }

            @Override
            public XSearchDatasource getDataSource() {
                return ESearchLayout.this.getDataSource();
            }

            @Override
            public SearchFilterManager getFilterFunctionProvider() {
                return ESearchLayout.this.getFilterFunctionProvider();
            }

            @Override
            public void setNotifyComboFilterData(boolean needNotifyComboFilterData) {
                ESearchLayout.this.setNotifyComboFilterData(needNotifyComboFilterData);
            }
        };

        mSrpScrollHelper = new SrpScrollHelper(mAPIDelegate, mXSearchActivity);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(defaultItemAnimator);

        // 取消item刷新动画
        setItemAnimator(null);

        // The back-to-top button hides itself, brings back the global button, scrolls to the
        // adapter's head alignment, and sends a click event with spm c "Top" and d "1".
        final SearchRightPanel rightPanel = mSrpESearchPage.getRightPanel();
        rightPanel.getBackToTopView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightPanel.setBackToTopVisible(false);
                rightPanel.showGlobalButton();
                // mLayoutManager comes from onInited. The instanceof check only guards reading the
                // head alignment from the adapter.
                if (getAdapter() instanceof ESearchAdapter) {
                    mLayoutManager.scrollToTop(((ESearchAdapter) getAdapter()).getHeadAlign());
                }
                // Tracking parameters are the global search track params plus a fixed "channel" of
                // "app" and the encoded bucket list.
                Map<String, String> pageParams = new HashMap<>(4);
                pageParams.putAll(SearchGlobal.getInstance(getContext()).getTrackParams());
                pageParams.put("channel", "app");
                pageParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());

                UTTrackerUtil.trackClick("Button-Click_Top", pageParams, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }

                    @Override
                    public String getSpmc() {
                        return "Top";
                    }
                });
            }
        });
    }

    /**
     * The order matters. The datasource must exist before it is attached, subscribed and bound to
     * the filter bridge and manager, and the filter manager is bound with onFilterChangedListener,
     * which routes filter UI actions back into request.
     */
    @Override
    public void init(@NonNull SearchPageHost host, @NonNull SearchPageController shopController, @NonNull SearchViewProvider viewProvider, Object extralParams,
                     IFragmentHolder fragmentHolder) {
        mSearchShopController = shopController;
        mSearchViewProvider = viewProvider;

        DataPrefetchHelper dataPrefetchHelper = mSearchShopController.getSearchRequest();
        // A prefetch helper may already hold a datasource with a request in flight. Its controller
        // is reused and its pending callback is notified.
        if (dataPrefetchHelper != null) {
            mDataSource = dataPrefetchHelper.getController();
            dataPrefetchHelper.notifyCallback();
        }

        // Covers both a missing helper and a helper whose controller is null.
        if (mDataSource == null) {
            mDataSource = new XSearchDatasource(getContext(), mSrpESearchPage.getSortState());
        }

        mDataSource.attachResultPage(this);
        // Registers this layout with the datasource so the event handlers further down receive its
        // search events.
        mDataSource.subscribe(this);
        setTag(ViewUtils.TAG_APM, "x-apm-no");
        mFilterBridge.bindDatasource(mDataSource);
        mFilterFunctionProvider.bindFilterBridge(mFilterBridge, onFilterChangedListener, mDataSource);

        // The full-page skeleton stays up until the first response or a RefreshList event hides
        // it.
        showLoading();

        registerPageErrorVHolder(mDataSource);
    }

    /**
     * Builds the error-page widget over a full-size container. The container is added to mRoot
     * only when the widget first adds its view. Removals are ignored, so the container stays in
     * mRoot once added.
     */
    private void registerPageErrorVHolder(XSearchDatasource dataSource) {
        final Context context = getContext();
        final FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new BaseSrpPageErrorWidget((XSearchActivity) context, ResultViewHelper.createWidgetHolder(dataSource),
                new SearchBarModelAdapter(new PageModel<>(dataSource, new SearchContextStub()), dataSource), container,
                new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        container.addView(view);
                        mRoot.addView(container);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                    }
                }) {
            // Presenter and view come from the shared factories, called with a null argument.
            @Override
            protected IBaseSrpPageErrorPresenter createIPresenter() {
                return ErrorPagePresenter.PresenterFactory.create(null);
            }

            @Override
            protected IBaseSrpPageErrorView createIView() {
                return PageErrorView.ViewFactory.create(null);
            }
        };
    }

    /**
     * Full-page skeleton placed below the top offset, which is passed both as the layout margin
     * and to show().
     */
    public void showLoading() {
        initSkeletonView(false);
        mSearchSkeletonView.show(0, SearchViewUtils.getTopOffset(mXSearchActivity), true);
    }

    /**
     * Posted so the sticky headers have been laid out. The skeleton then starts at the bottom of
     * the last sticky header, or at -1 when there is none.
     */
    public void showFilterLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                initSkeletonView(true);
                mSearchSkeletonView.show(getLastStickyLayoutInfo().bottom, SearchViewUtils.getTopOffset(mXSearchActivity), false);
            }
        });
    }

    /**
     * Reuses a single skeleton view. Android throws IllegalStateException when adding a view that
     * already has a parent, so the skeleton is detached from wherever it is first.
     */
    private void initSkeletonView(boolean isFilter) {
        if (null == mSearchSkeletonView) {
            mSearchSkeletonView = new SearchLoadingLayout(getContext());
        }
        final View skeleton = mSearchSkeletonView;
        if (skeleton.getParent() instanceof ViewGroup) {
            ((ViewGroup)skeleton.getParent()).removeView(skeleton);
        }

        final MarginLayoutParams params = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // In filter mode the margin is 0, because show() already receives the sticky header's
        // bottom as its start position.
        params.topMargin = isFilter ? 0 : SearchViewUtils.getTopOffset(mXSearchActivity);
        mRoot.addView(skeleton, params);
    }

    /**
     * Does nothing if no skeleton has ever been created.
     */
    public void hideLoading() {
        if (null != mSearchSkeletonView) {
            mRoot.removeView(mSearchSkeletonView);
            mSearchSkeletonView.hide();
        }
    }

    /**
     * Shared refresh path for filter, mode and error retries. It mutates the caller's map: extras,
     * then banner filters, then auction params are put into it, so a later source overwrites an
     * earlier one on equal keys. For example, an auction "sort" replaces an extra "sort". The
     * filter manager then fills its own parameters.
     */
    private void request(boolean showLoading, Map<String, Object> params) {
        if (mSearchExtraParamMap.size() > 0) {
            params.putAll(mSearchExtraParamMap);
        }
        params.putAll(bannerPacketFilters);
        params.putAll(mAuctionFilterParams);
        mFilterFunctionProvider.fillRequestParams(params, showLoading);
        // tabId is added only when rendering is legal, and may be null if no tab was set.
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            params.put("tabId", mTabId);
        }
        // The current parameters are cleared first so keys from the previous request do not carry
        // over into this one.
        SearchParamImpl param = (SearchParamImpl) mDataSource.getCurrentParam();
        param.getParams().clear();
        mDataSource.addParamsToCurrent(params);
        // A tab or banner new search that has not yet had a successful first response keeps using
        // doNewSearch here instead of a list refresh.
        if (mIsDoNewSearchStatus) {
            mDataSource.doNewSearch();
        } else {
            mDataSource.doRefreshListSearch();
        }
        // Scrolls to the head, drops header items and shows the below-filter skeleton while the
        // refresh runs.
        mLayoutManager.scrollToTop(mESearchAdapter.getHeadAlign());
        mESearchAdapter.removeHeaderItems();

        showFilterLoading();
    }

    /**
     * True while the datasource has a task running. Filter item selections are ignored during that
     * time.
     */
    public boolean isTurningPage() {
        return mDataSource.isTaskRunning();
    }

    public void setTabLoaded(boolean tabLoaded) {
        mIsTabLoaded = tabLoaded;
    }

    @Override
    public SearchResultStore getTabDataController() {
        return mSrpESearchPage.getResultStore();
    }

    @Override
    public String getTabId() {
        return mTabId;
    }

    /**
     * Only the id is stored. The datasource argument is not used.
     */
    @Override
    public void setTabId(String tabId, @NonNull XSearchDatasource datasource) {
        mTabId = tabId;
    }

    @Override
    public JSONObject getPageInfo() {
        return getDataSource().getPageInfo();
    }

    @NonNull
    @Override
    public XSearchLayout getSearchLayoutByDataSource(@NonNull XSearchDatasource dataSource) {
        return mAPIDelegate;
    }

    @Override
    public int getSearchMode() {
        return mSearchMode;
    }

    /**
     * Non-positive modes are ignored. For example, setSearchMode(0) keeps both the current mode
     * and the changed flag as they were.
     */
    @Override
    public void setSearchMode(int searchMode) {
        if (searchMode > 0) {
            mSearchMode = searchMode;
            mSearchModeChanged = true;
        }
    }

    /**
     * Returns to mode 1 and hides the search-mode switch in the search view by passing style
     * "none".
     */
    @Override
    public void resetSearchMode() {
        mSearchMode = 1;
        mSearchViewProvider.getSearchView().updateSearchModeVisible(mSearchMode, "none", false);
    }

    @Override
    public int getListType() {
        return mListType;
    }

    @Override
    public void setListType(int type) {
        mListType = type;
    }

    @Override
    public void resetListType() {
        mListType = -1;
    }

    @Override
    public String getRankId() {
        return mRankId;
    }

    @Override
    public String getFilterRankId() {
        return mFilterRankId;
    }

    /**
     * Does nothing before onInited has supplied the adapter.
     */
    public void prepareMoreTemplates(List<TemplateInfo> cards, TemplatePreloader.TemplatePreloadTask task) {
        if (mESearchAdapter == null) {
            return;
        }
        mESearchAdapter.preloadTemplates(cards, task);
    }

    /**
     * Entry point for a fresh query. It clears the smart-right and genius-bar widgets, registers
     * the UUID and drops banner filters. Only when keepAuctionData is false does it clear the
     * current parameters, apply params and the accumulated extras, cancel any running task and
     * start a new search. With keepAuctionData true no search is issued here.
     */
    @Override
    public void load(@NonNull Map<String, Object> params, @Nullable Map<String, Object> extraParams, boolean keepAuctionData, @Nullable SearchParams searchParams) {
        mSrpESearchPage.getRightPanel().showSmartRightInfo(null, null, false);
        mSrpESearchPage.getRightPanel().showGeniusBar(null, null, false);
        UuidRegistry.getInstance().register(getContext());

        bannerPacketFilters.clear();
        if (!keepAuctionData) {
            SearchParamImpl param = (SearchParamImpl) mDataSource.getCurrentParam();
            param.getParams().clear();
        }
        if (extraParams != null) {
            // Extras accumulate across loads rather than replacing earlier ones.
            mSearchExtraParamMap.putAll(extraParams);
        }

        // When rendering is legal and no tabId is present in the current params, the given params
        // or the extras, "unselected" is sent so the request still carries a tab id.
        String currentTabId = getDataSource().getParamValue("tabId");
        if (SearchGlobal.getInstance(getContext()).isRenderLegal() && TextUtils.isEmpty(currentTabId) &&
                !params.containsKey("tabId") && !mSearchExtraParamMap.containsKey("tabId")) {
            params.put("tabId", "unselected");
        }
        if (!keepAuctionData) {
            mDataSource.addParamsToCurrent(params);
            mDataSource.setParamsToCurrent(mSearchExtraParamMap);
            mDataSource.cancelCurrent();
            mDataSource.doNewSearch();
        }

        rebuildPageWidget();

        if (searchParams != null && StringUtils2.isNotEmpty(searchParams.displayKeyword)) {
            mDataSource.displayKeyword = searchParams.displayKeyword;
        }
        // Applies page-level A/B config once. mHasSetAbTest is set on the first callback and
        // nothing in this class clears it, so later config loads are ignored.
        registerConfigListener(new me.ele.search.page.config.AbTestData.Listener() {
            @Override
            public void onConfigLoaded(@NonNull me.ele.search.page.config.AbTestData abTest) {
                if (mHasSetAbTest) {
                    return;
                }
                mHasSetAbTest = true;
                XSearchActivity activity = mXSearchActivity;
                // Retry count falls back to 5 when the config has no "retryTimes".
                SearchGlobal.get(getDataSource().getActivityContext()).setRetryTimes(JSONUtils.getInt(abTest.getConfigJson(), "retryTimes", 5));
                me.ele.search.page.config.AbTestManager.get(getDataSource().getActivityContext()).updateSrpCache(abTest.getSrpCache());
                XSearchDatasource dataSource = getDataSource();
                if (dataSource != null) {
                    // If the datasource had chat mode enabled and the config turns it off, the
                    // page-level chat-mode lock is released before the new value is applied.
                    boolean chatMode = JSONUtils.getBoolean(abTest.getConfigJson(), "chatMode", false);
                    if (dataSource.chatModeEnabled && !chatMode) {
                        SearchViewUtils.getPageState(activity).chatModeLocked = false;
                    }
                    dataSource.setChatMode2(chatMode);
                }
                // Channel pages read a separate switch for hiding the navigation view.
                String supportConfigName;
                if (SearchSession.get(activity).isChannelPage()) {
                    supportConfigName = "enableChannelNaviViewHide";
                } else {
                    supportConfigName = "enableNaviViewHide";
                }

                // The navigation view hides only when the switch is on and the page has not
                // disabled hiding. For example, switch on but disabled gives false.
                boolean naviViewHide = abTest.isEnabled(supportConfigName);
                if (naviViewHide && !SearchViewUtils.isNaviViewHideDisabled(activity)) {
                    naviViewHide = true;
                } else {
                    naviViewHide = false;
                }
                SearchGlobal.getInstance(activity).setNaviViewHide(naviViewHide);
                SearchGlobal.getInstance(activity).setCorrectCardLoadArea(abTest.isEnabled("correctCardLoadArea"));
                SearchGlobal.getInstance(activity).setFilterIconEnlarge(abTest.isEnabled("filterIconEnlarge"));
                SearchGlobal.getInstance(activity).setComprehensiveList4to3(abTest.isEnabled("comprehensiveList4to3"));
            }
        });
    }

    /**
     * Only raises the global feature-switch flag. Nothing else is rebuilt.
     */
    private void rebuildPageWidget() {
        FeatureSwitches.enabled = true;
    }

    /**
     * Events are dropped when they are null or when there is no datasource yet.
     */
    @Override
    public void postPageEvent(Object event) {
        if (getDataSource() != null && event != null) {
            getDataSource().postEvent(event);
        }
    }

    @Override
    public XSearchDatasource getDataSource() {
        return mDataSource;
    }

    @Override
    public SearchFilterManager getFilterFunctionProvider() {
        return mFilterFunctionProvider;
    }

    /**
     * Pushes one response meta into the right panel. The floating cart updates only when rendering
     * is not legal, while feedback, ask entry and medical consult always update from the meta. A
     * null meta does nothing.
     */
    private void update(SearchResponseMeta responseMeta) {
        if (responseMeta == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        if (!SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            mSrpESearchPage.getRightPanel().showFloatingCart(responseMeta.shoppingCartSwitch, responseMeta.getRankId(), true);
        }
        mSrpESearchPage.getRightPanel().updateFeedBack(responseMeta.feedback, responseMeta.getRankId());
        // 问一问入口
        mSrpESearchPage.getRightPanel().updateIpChat(responseMeta.ipChat, responseMeta.getRankId());
        // 用药咨询
        mSrpESearchPage.getRightPanel().updateConsult(responseMeta.getMedicalConsultInfo());
    }

    /**
     * Maps the server browse switch to a search mode. 1 or 2 gives mode 2, 3 gives mode 3, and any
     * other value keeps the current mode. The first resulting mode becomes the default. For
     * example, a first switch of 1 sets the mode and the default to 2 and fixes mShowSearchMode at
     * 0, so the switch is shown with style "none".
     */
    private void setSearchModeByBrowserMode(int browseModeSwitch, String showcaseModeSwitchStyle) {
        switch (browseModeSwitch) {
            case 1:
            case 2:
                mSearchMode = 2;
                break;
            case 3:
                mSearchMode = 3;
                break;
            default:
                break;
        }
        if (mDefaultSearchMode == -1) {
            mDefaultSearchMode = mSearchMode;
        }
        mSearchModeStyle = showcaseModeSwitchStyle;
        mTotalSearchMode = browseModeSwitch;

        if (mShowSearchMode == -1) {
            if (browseModeSwitch == 2 || browseModeSwitch == 3) {
                mShowSearchMode = 1;
            } else {
                mShowSearchMode = 0;
            }
        }
        // 非结果页不曝光
        if (mSearchShopController.isSrpShown() && SearchViewUtils.isCurrentResultPage(this, mXSearchActivity)) {
            mSearchViewProvider.getSearchView().updateSearchModeVisible(mTotalSearchMode,
                    mShowSearchMode == 1 ? mSearchModeStyle : "none", !mHasExpoSearchModeBtn);
            mHasExpoSearchModeBtn = true;
        }
        // The sort header is looked up in the adapter's holder map and is skipped if none is
        // registered.
        SortFilterHeaderWidget sortFilterHeaderWidget = queryTreeInstance(SortFilterHeaderWidget.class);
        if (null != sortFilterHeaderWidget) {
            sortFilterHeaderWidget.updateSearchMode(mSearchMode);
        }
    }

    /**
     * Expects the model to carry a shop with ad info. An exposure is tracked only when its expo
     * string is non-empty.
     */
    @Override
    public void onExpose(View view, ShopWithFoods model) {
        String expo = model.getShop().getAdInfo().getExpo();
        if (StringUtils2.isNotEmpty(expo)) {
            O2OAdsUtils.trackViewExposureLegacy(view, expo, "ele_shop_cell_ad");
        }
    }

    /**
     * The tab index becomes the sort type, and the tab's filter meta refreshes the right panel.
     */
    @Override
    public void update(FilterTabCellBean bean, int index, @NonNull XSearchDatasource dataSource) {
        mSrpESearchPage.getSortState().setSortType(index);
        update(bean.filterItem.getMeta());
    }

    /**
     * Records the pending sort type and runs a search through the page controller. The second
     * write leaves sortType as the pending value, whatever executeSearch did to it.
     */
    @Override
    public void submitForResearch(int sortType) {
        mSrpESearchPage.getSortState().setPendingSortType(sortType);
        mSearchShopController.executeSearch(0, null, null, false, true, null);
        mSrpESearchPage.getSortState().setPendingSortType(sortType);
    }

    /**
     * Retry after an error. It is a full request with an empty base map, so only the stored
     * extras, banner, auction and filter parameters are sent.
     */
    @Override
    public void requestForError() {
        request(true, new HashMap<String, Object>());
    }

    /**
     * A null map just clears the banner filters. The filter string is kept only when "isSelected"
     * is true, but the coupon request id is kept whenever it is non-empty. For example,
     * {"isSelected":false,"smartCouponRequestId":"r1"} leaves only smartCouponRequestId.
     */
    @Override
    public void setBannerPacketFilters(JSONObject bannerPacketFilterMap) {
        boolean isBannerFilterSelect = bannerPacketFilterMap != null && bannerPacketFilterMap.getBooleanValue("isSelected");
        bannerPacketFilters.clear();
        if (isBannerFilterSelect) {
            bannerPacketFilters.put("bannerPacketFilters", bannerPacketFilterMap.getString("bannerPacketFilters"));
        }
        String requestId = bannerPacketFilterMap == null ? null : bannerPacketFilterMap.getString("smartCouponRequestId");
        if (!TextUtils.isEmpty(requestId)) {
            bannerPacketFilters.put("smartCouponRequestId", requestId);
        }
    }

    /**
     * Sends only the banner filters plus tabId. Auction and extra params are not included. It also
     * forces new-search mode and shows the full-page skeleton.
     */
    @Override
    public void doNewSearchByBannerFilter() {
        Map<String, Object> params = new HashMap<>();
        params.putAll(bannerPacketFilters);
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            params.put("tabId", mTabId);
        }
        SearchParamImpl param = (SearchParamImpl) getDataSource().getCurrentParam();
        param.getParams().clear();
        getDataSource().addParamsToCurrent(params);
        mIsDoNewSearchStatus = true;
        getDataSource().doNewSearch();
        showLoading();
    }

    /**
     * Restarts the current tab from scratch. It clears filters, resets the genius-bar flag and the
     * default mode, and drops this tab's cached meta, global button data and bundle when a bundle
     * exists and a current result page is present. Auction and extra params are resent only when
     * keepAuction is true.
     */
    @Override
    public void doNewSearchForTab(boolean keepAuction) {
        clearFilterStatus(keepAuction);

        mHasRequestGeniusBar = false;
        mDefaultSearchMode = -1;

        SearchResultPage searchResultPage = SearchViewUtils.getCurrentResultPage(mXSearchActivity);
        if (!TextUtils.isEmpty(mTabId) && getTabDataController().getBundle(mTabId) != null && searchResultPage != null) {
            getTabDataController().setMeta(mTabId, null);
            searchResultPage.setGlobalButtonData(false, true);
            getTabDataController().setBundle(mTabId, null);
        }
        Map<String, Object> params = new HashMap<>();
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            params.put("tabId", mTabId);
        }
        if (keepAuction) {
            params.putAll(mAuctionFilterParams);
            params.putAll(mSearchExtraParamMap);
        }
        SearchParamImpl param = (SearchParamImpl) getDataSource().getCurrentParam();
        param.getParams().clear();
        getDataSource().addParamsToCurrent(params);
        // Inner filter params live on the datasource, apart from the current param map, so they
        // are cleared separately.
        getDataSource().clearInnerFilterParams();
        mIsDoNewSearchStatus = true;
        mLayoutManager.scrollToTop(mESearchAdapter.getHeadAlign());
        // Sticky headers are cleared before the new search so the old ones do not remain above the
        // fresh results.
        mESearchAdapter.clearStickyHeaders();
        getDataSource().doNewSearch();
        showLoading();
    }

    /**
     * Switches the list to a search mode while keeping auction data. It goes through request with
     * showLoading false and then posts the resulting mode. If searchMode is not positive, the
     * posted mode is the unchanged current one.
     */
    @Override
    public void doSearchForSearchModeTab(int searchMode) {
        clearFilterStatus(true);

        Map<String, Object> params = new HashMap<>();
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            params.put("tabId", mTabId);
        }
        resetListType();
        setSearchMode(searchMode);
        params.putAll(mAuctionFilterParams);
        params.putAll(mSearchExtraParamMap);
        request(false, params);
        getDataSource().postEvent(SearchStateHolders.IntHolder.of(getSearchMode()));
    }

    /**
     * Auction filters are merged into the stored ones, not replaced. With "reloadRankFilter" true
     * in options, the datasource is told to treat this as a go-back search and the filter
     * manager's simple params are cleared.
     */
    @Override
    public void doAuctionSearch(JSONObject auctionFilterJson, @Nullable JSONObject options) {
        if (auctionFilterJson != null) {
            mAuctionFilterParams.putAll(auctionFilterJson);
        }

        boolean reloadRankFilter = JSONUtils.getBoolean(options, "reloadRankFilter", false);
        if (getDataSource() != null) {
            getDataSource().setGoBackSearch(reloadRankFilter);
            if (reloadRankFilter) {
                mFilterFunctionProvider.clearSimpleParams();
            }
        }
        request(true, new HashMap<String, Object>());
    }

    /**
     * Re-runs the search with a new keyword. It does nothing without a datasource. Filter state
     * and auction params are always cleared, while stored extras are kept only with
     * keepAuctionData and then merged with any new ones. With keepAuctionData the header items are
     * removed; otherwise the header placeholder is reset.
     */
    @Override
    public void replaceSearch(@NonNull JSONObject jsonObject, Map<String, Object> searchExtraParamMap, boolean keepAuctionData) {
        if (null == mDataSource) {
            return;
        }
        final String text = JSONUtils.getString(jsonObject, "keyword");
        boolean forceResetScroll = JSONUtils.getBoolean(jsonObject, "forceResetScroll", false);
        clearFilterStatus(false);
        if (!keepAuctionData) {
            mSearchExtraParamMap.clear();
        }
        Map<String, Object> params = new HashMap<>();
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            params.put("tabId", mTabId);
        }
        if (CollectionUtils2.isMapNotEmpty(searchExtraParamMap)) {
            mSearchExtraParamMap.putAll(searchExtraParamMap);
        }
        if (CollectionUtils2.isMapNotEmpty(mSearchExtraParamMap)) {
            params.putAll(mSearchExtraParamMap);
        }
        SearchParamImpl param = (SearchParamImpl) getDataSource().getCurrentParam();
        param.getParams().clear();
        getDataSource().addParamsToCurrent(params);
        getDataSource().searchWithKeyword(text, keepAuctionData, forceResetScroll);
        SearchStateHolders.DefaultHolder.create();
        mLayoutManager.scrollToTop(mESearchAdapter.getHeadAlign());

        if (!keepAuctionData) {
            mESearchAdapter.resetHeaderPlaceholder();
        } else {
            mESearchAdapter.removeHeaderItems();
        }

        showFilterLoading();
    }

    /**
     * Clears selected and custom filters, banner filters and, unless asked to keep them, auction
     * params. The genius-bar and smart-right widgets are hidden only if they were showing, and
     * their cached info is dropped.
     */
    private void clearFilterStatus(boolean keepAuctionData) {
        mFilterFunctionProvider.clearAll();
        mFilterFunctionProvider.clearCustomParams();

        mHasRequestGeniusBar = false;
        if (!keepAuctionData) {
            mAuctionFilterParams.clear();
        }
        bannerPacketFilters.clear();

        if (mGeniusBarInfo != null) {
            mSrpESearchPage.getRightPanel().showGeniusBar(null, null, false);
            mGeniusBarInfo = null;
        }
        if (mUserSmartRightInfo != null) {
            mSrpESearchPage.getRightPanel().showSmartRightInfo(null, null, false);
            mUserSmartRightInfo = null;
        }
    }

    /**
     * Only resets the page-info holder. mIsDestroyed is left as it is.
     */
    @Override
    public void destroy() {
        mSrpPageInfoManager.reset();
    }

    @Override
    public void reset() {
        mAuctionFilterParams.clear();
        mFilterBridge.reset();
        mFilterFunctionProvider.clearAll();
    }

    @Override
    public FilterBridge getFilterBridge() {
        return mFilterBridge;
    }

    /**
     * True if the filter manager has a selection or any auction parameter is stored.
     */
    @Override
    public boolean hasFilterParams() {
        return mFilterFunctionProvider.hasSelectedFilters() || mAuctionFilterParams.size() > 0;
    }

    /**
     * Auction params are put last, so they override manager keys of the same name.
     */
    @Override
    public Map<String, Object> getFilterParameterMap() {
        Map<String, Object> map = mFilterFunctionProvider.buildRequestParams();
        map.putAll(mAuctionFilterParams);
        return map;
    }

    @Override
    public String getFilterParameterStrCache() {
        return mFilterFunctionProvider.getFilterJson();
    }

    /**
     * Auction params are replaced by params. The rank-filter flag is applied only when the JSON
     * actually contains "reloadRankFilter", and "resetFilter" true re-posts the current search
     * mode before the request.
     */
    @Override
    public void onRefreshTabSearch(@NonNull Map<String, Object> params, JSONObject jsonObject) {
        mAuctionFilterParams.clear();
        mAuctionFilterParams.putAll(params);

        if (JSONUtils.contains(jsonObject, "reloadRankFilter")) {
            boolean reloadRankFilter = JSONUtils.getBoolean(jsonObject, "reloadRankFilter", false);
            if (getDataSource() != null) {
                getDataSource().setGoBackSearch(reloadRankFilter);
                if (reloadRankFilter) {
                    mFilterFunctionProvider.clearSimpleParams();
                }
            }
        }
        if (JSONUtils.contains(jsonObject, "resetFilter") &&
                JSONUtils.getBoolean(jsonObject, "resetFilter", false)) {
            postPageEvent(SearchStateHolders.IntHolder.of(getSearchMode()));
        }
        request(true, params);
    }

    /**
     * Only modes 2 and 3 are acted on. When the UI state changes, the mode event is posted and the
     * request passes showLoading false. For example, (3, true) sets mode 3, posts 3 and calls
     * request(false, ...), while (3, false) calls request(true, ...).
     */
    @Override
    public void onWeexUpdateSearchMode(int searchMode, boolean changeUIState) {
        switch (searchMode) {
            case 2:
            case 3:
                setSearchMode(searchMode);
                resetListType();
                if (changeUIState) {
                    postPageEvent(SearchStateHolders.IntHolder.of(searchMode));
                }
                request(!changeUIState, new HashMap<String, Object>());
                break;
            default:
                break;
        }
    }

    @Override
    public ViewGroup getView() {
        return mRoot;
    }

    @Override
    public float getSceneMaskAlphaRatio() {
        return mSrpScrollHelper.getProgress();
    }

    @Override
    public XSearchLayout getCurrentXSearchLayout() {
        return mAPIDelegate;
    }

    /**
     * Null listeners are ignored.
     */
    @Override
    public void registerConfigListener(AbTestData.Listener listener) {
        if (null == listener) {
            return;
        }

        mSrpPageInfoManager.addListener(listener);
    }

    /**
     * Created on first use. The MetaHolder handler clears it when the rank id changes.
     */
    @Override
    public VaneRequestHelper.VaneQueryContext getVaneRequestData() {
        if (mVaneRequestData == null) {
            mVaneRequestData = new VaneRequestHelper.VaneQueryContext();
        }
        return mVaneRequestData;
    }

    /**
     * Unchecked cast of the adapter's holder registered under this class. It returns null when
     * none is registered.
     */
    @Override
    public <T> T queryTreeInstance(Class<T> instanceType) {
        return (T) mESearchAdapter.holders.get(instanceType);
    }

    /**
     * Restarts the search filtered by one smart-right banner. The single filter is wrapped in a
     * JSON array string, for example "a" becomes ["a"], and is sent with the optional coupon
     * request id through doNewSearchByBannerFilter.
     */
    @Override
    public void filterBySmartRightParams(String bannerPacketFilter, String smartCouponRequestId) {
        reset();
        mUserSmartRightInfo = null;
        bannerPacketFilters.clear();
        List<String> bannerPacketFilterList = new ArrayList<>();
        bannerPacketFilterList.add(bannerPacketFilter);
        try {
            bannerPacketFilters.put("bannerPacketFilters", JSON.toJSONString(bannerPacketFilterList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(smartCouponRequestId)) {
            bannerPacketFilters.put("smartCouponRequestId", smartCouponRequestId);
        }
        doNewSearchByBannerFilter();
    }

    @Override
    public void setUserSmartRightInfo(SearchResponseMeta.UserSmartRightInfo userSmartRightInfo) {
        mUserSmartRightInfo = userSmartRightInfo;
    }

    /**
     * Genius-bar filters are stored as the manager's custom params, which request then collects
     * through fillRequestParams.
     */
    @Override
    public void doGeniusBarSearch(@Nullable Map<String, String> filters) {
        this.mFilterFunctionProvider.setCustomParams(filters);
        request(true, new HashMap<String, Object>());
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    /*
    ==========================
     * Event Handlers
    ==========================
     */

    public void onEvent(SearchStateHolders.MetaHolder holder) {
        // Ignores holders without a primary meta. A new rank id clears the vane data before this
        // page's shop ids and vane feature are added. The secondary meta is read without a null
        // check.
        if (holder == null) {
            return;
        }
        if (holder.getPrimaryMeta() != null) {
            SearchResponseMeta meta = holder.getPrimaryMeta();

            if (mRankId == null || !mRankId.equals(meta.getRankId())) {
                mRankId = meta.getRankId();
                getVaneRequestData().clear();
            }
            getVaneRequestData().setCurrentPageShopIds(holder.getSecondaryMeta().getCurrentPageShopIds());
            getVaneRequestData().addVaneId(holder.getSecondaryMeta().getVaneFeature());
            mFilterRankId = meta.getFilterRankId();
            setSearchModeByBrowserMode(meta.getBrowseModeSwitch(), meta.getShowcaseModeSwitchStyle());
            setListType(meta.listType);

            // The right panel is refreshed from the meta only when a filter is selected or the
            // search mode just changed. The combo-filter data is re-posted, once, only if both the
            // notify flag and the mode change are set and the total result has the combo-filter
            // mod.
            if (mFilterBridge.isSelected() || mSearchModeChanged) {
                if (mNeedNotifyComboFilterData && mSearchModeChanged) {
                    final XSearchDatasource dataSource = mDataSource;
                    if (dataSource != null) {
                        mNeedNotifyComboFilterData = false;
                        if (dataSource.getTotalSearchResult() != null &&
                                ((MutableSearchResult) dataSource.getTotalSearchResult()).getMod("ms_eleme-search-weex-v2_combo-filter0") != null) {
                            dataSource.postEvent(new SearchStateHolders.ZeroHolder());
                        }
                    }
                }
                mSearchModeChanged = false;
                update(meta);
            }
        }
    }

    /**
     * New searches go to onFirstResponse, and later pages to onNextPageResponse.
     */
    public void onEvent(SearchEvent.After event) {
        if (event.isNew()) {
            onFirstResponse(event);
        } else {
            onNextPageResponse(event);
        }
    }

    /**
     * Hides the skeleton before the list is refreshed, then refreshes ad exposure data.
     */
    public void onEvent(final SearchEvent.RefreshList event) {
        if (event == null) {
            return;
        }
        hideLoading();
        onRefreshList(event);
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    /**
     * Updates the header placeholder height from the holder's first value. Events arriving before
     * onInited are ignored.
     */
    public void onEventMainThread(final SearchStateHolders.QuadHolder holder) {
        if (null != mESearchAdapter) {
            mESearchAdapter.updatePlaceholderHeight(holder.first);
        }
    }

    public void onEventMainThread(SearchStateHolders.FloatHolder floatHolder) {
        if (floatHolder == null) {
            return;
        }
        mSrpScrollHelper.setProgress(floatHolder.getValue());
    }

    /**
     * 监听pageinfo
     */
    public void onEventMainThread(SearchStateHolders.JsonPayload payload) {
        // The page info is taken only when the context is an Activity. It also goes to the
        // datasource's result delegate when one exists.
        if (payload != null && getContext() instanceof Activity) {
            mSrpPageInfoManager.init(payload.getJson(), getContext());
            if (mDataSource != null) {
                mDataSource.getResultDelegate().updatePageInfo(payload.getJson());
            }
        }
    }

    /**
     * Handles the first page of a search. It reads LBS switch and right-panel state from the last
     * result, records the history source once, and shows the error toolbar and stops when the
     * total result is unusable. Otherwise it preloads templates, hides loading, notifies page
     * appearance and may start a genius-bar request.
     */
    public void onFirstResponse(SearchEvent.After event) {
        if (event == null) {
            return;
        }
        XSearchDatasource ds = (XSearchDatasource) event.getDs();
        boolean hasRightInfo = false;
        if (ds != null) {
            MutableSearchResult result = (MutableSearchResult) ds.getLastSearchResult();
            if (result != null) {

                // 更新LBS开关的状态
                JSONObject globalParamObj = result.getGlobalParams();
                if (globalParamObj != null && globalParamObj.containsKey("showLBSSwitch")) {
                    boolean showLBS = globalParamObj.getBoolean("showLBSSwitch");
                    if (mSearchShopController != null) {
                        mSearchShopController.setShowLbsSwitch(showLBS);
                    }
                }

                SearchResponseMeta meta = result.getMeta();
                // Right-side info counts as present if this response or earlier state has
                // smart-right info, a banner red packet or a genius bar. Any of these blocks the
                // genius-bar request below.
                hasRightInfo = meta.userSmartRightInfo != null || mUserSmartRightInfo != null
                        || meta.bannerRedPacket != null || mGeniusBarInfo != null;

                if (mIsInitialSearchLayout && mIsFisrtAfterEvent) {
                    // With the history-cache switch on, the display keyword is preferred over the
                    // search keyword and true is passed; otherwise the raw keyword and false are
                    // used.
                    if (AbTestManager.get(mXSearchActivity).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache)) {
                        String key = ds.getKeyword();
                        if (StringUtils2.isNotEmpty(ds.displayKeyword)) {
                            key = ds.displayKeyword;
                        }
                        HistoryManager.updateSource(mXSearchActivity, key, ReferUtils.resolveSource(meta.getEntryCode(), meta.searchEntryName), true);
                    } else {
                        HistoryManager.updateSource(mXSearchActivity, ds.getKeyword(), ReferUtils.resolveSource(meta.getEntryCode(), meta.searchEntryName), false);

                    }
                }
                boolean hasResult = CollectionUtils2.isCollectionNotEmpty(result.getCells());
                if (hasResult) {
                    mXSearchActivity.getSearchController().onResultReady();
                }
            }
        }
        mIsFisrtAfterEvent = false;
        // The error decision uses the total result, not the last page. A null, prohibited, failed
        // or empty result resets to the fake toolbar and returns without hiding the skeleton here.
        MutableSearchResult result = (MutableSearchResult) mDataSource.getTotalSearchResult();
        boolean needShowSearchError = result == null;
        if (result instanceof MutableSearchResult && result.getMeta().prohibitedQuery) {
            needShowSearchError = true;
        }
        if (result != null && (result.isFailed() || result.getCellsCount() <= 0)) {
            needShowSearchError = true;
        }
        if (needShowSearchError) {
            mXSearchActivity.getSearchViewProvider().getSearchView().resetToFakeToolbar();
            return;
        }

        if (mIsDoNewSearchStatus && null != result && !result.isFailed()) {
            mIsDoNewSearchStatus = false;
        }

        Map<String, TemplateBean> templates = mDataSource.getAllTemplates();
        List<TemplateInfo> infos = ResultViewHelper.filterTemplates(result.extraItems, templates);

        // The head alignment is set only after the extra-item templates have been preloaded.
        mESearchAdapter.preloadTemplates(infos, new TemplatePreloader.TemplatePreloadTask() {
            @Override
            public void run() {
                mLayoutManager.setHeadAlign(mESearchAdapter.resolveHeadAlign(mDataSource));
            }
        });
        hideLoading();

        XSearchEventModule.saveUTParams(getContext());
        if (mXSearchActivity.getSearchController() != null) {
            mXSearchActivity.getSearchController().getSearchPage().notifyPageAppear();
        }
        boolean hasRequestGeniusBar = false;
        // Requests a genius bar at most once per search cycle. It needs the meta to enable it, the
        // layout not to be destroyed, and no right-side info already present.
        if (null != result && result.getMeta().enableGeniusBar && !isDestroyed() && !mHasRequestGeniusBar && !hasRightInfo) {
            final long startTime = SystemClock.elapsedRealtime();
            mHasRequestGeniusBar = true;
            SearchExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    // Runs on the search executor. Without a valid location no request is made,
                    // though mHasRequestGeniusBar stays set.
                    if (!RecommendMtopRequests.hasValidLocation(getContext())) {
                        return;
                    }
                    mSrpESearchPage.requestGeniusBar(mRankId, new SearchRequestManager.GeniusBarCallback() {
                        @Override
                        public void onGeniusBarLoaded(final SearchResponseMeta.GeniusBarInfo geniusBarInfo, final String rankId) {
                            final SafeRunnable showTask = new SafeRunnable() {
                                @Override
                                public void runSafe() {
                                    // A response is shown only if its rank id still matches the
                                    // current one, the layout is not destroyed, and it has a
                                    // non-empty theme type. It is cached either way but shown only
                                    // while this page is the current result page.
                                    if (StringUtils2.equalsIgnoreNull(mRankId, rankId) && !isDestroyed()) {
                                        if (geniusBarInfo != null && !StringUtils2.isEmpty(geniusBarInfo.themeType)) {
                                            mGeniusBarInfo = geniusBarInfo;
                                            mGeniusBarInfo.rankId = rankId;
                                            if (SearchViewUtils.isCurrentResultPage(ESearchLayout.this, mXSearchActivity)) {
                                                mSrpESearchPage.getRightPanel().showGeniusBar(geniusBarInfo, ESearchLayout.this, true);
                                            }
                                        }
                                    }
                                }
                            };

                            // The show delay equals the time the request took, capped by falling
                            // back to 0. For example, 200 ms elapsed posts with a 200 ms delay,
                            // while 800 ms or a negative clock difference posts at once.
                            long delayTime = SystemClock.elapsedRealtime() - startTime;
                            LogUtil2.verbose(TAG, "delay showGeniusBar: " + delayTime);
                            if (delayTime < 0 || delayTime > 500) {
                                delayTime = 0;
                            }
                            MainHandler2.UiHandler.postDelayed(showTask, delayTime);
                        }

                        @Override
                        public void onGeniusBarError(int errorCode, MtopResponse response) {

                        }
                    }, mDataSource);
                }
            });
            hasRequestGeniusBar = true;
        }
        // Tells the panel whether a genius-bar request was started, so it can decide on the AI
        // view.
        mSrpESearchPage.getRightPanel().showAiView(this, hasRequestGeniusBar);
    }

    /**
     * Uses the last page result, not the total. Null or failed pages are ignored, and the cells
     * are appended only after their templates have been preloaded.
     */
    public void onNextPageResponse(SearchEvent.After event) {
        final BaseSearchResult result = (BaseSearchResult) getDataSource().getLastSearchResult();
        if (result == null) {
            return;
        }

        if (result.isFailed()) {
            return;
        }

        result.getCells();

        Map<String, TemplateBean> templates = mDataSource.getAllTemplates();
        List<TemplateInfo> infos = ResultViewHelper.filterTemplates(((MutableSearchResult) result).extraItems, templates);

        mESearchAdapter.preloadTemplates(infos, new TemplatePreloader.TemplatePreloadTask() {
            @Override
            public void run() {
                mESearchAdapter.appendCells(result);
            }
        });

    }

    /**
     * A failed refresh is passed to the adapter at once with the failure flag. A successful one
     * replaces the list after its templates have been preloaded.
     */
    public void onRefreshList(SearchEvent.RefreshList event) {
        final BaseSearchResult result = (BaseSearchResult) getDataSource().getLastSearchResult();
        if (result == null) {
            return;
        }

        if (result.isFailed()) {
            mESearchAdapter.updateResult(result, true);
            return;
        }

        result.getCells();

        Map<String, TemplateBean> templates = mDataSource.getAllTemplates();
        List<TemplateInfo> cardList = ResultViewHelper.filterTemplates(((MutableSearchResult) result).extraItems, templates);

        mESearchAdapter.preloadTemplates(cardList, new TemplatePreloader.TemplatePreloadTask() {
            @Override
            public void run() {
                mESearchAdapter.updateResult(result, false);
            }
        });
    }

    /**
     * With the reduce switch off the button may always show. With it on, the list must have
     * scrolled past one screen height, for example 2500 px scrolled on a 2000 px screen.
     */
    private boolean canShowBackToTopBtn(@NonNull RecyclerView recyclerView) {
        boolean reduceShowBackToTop = AbTestManager.get(getContext()).getSrpFlag(PageFeatureSwitch.ReduceShowBackToTopCache);
        return !reduceShowBackToTop || mTotalScrollY > ScreenUtil2.getScreenHeight();
    }

    /**
     * Keeps the running scroll total and resets it to 0 at the top. The back-to-top button is
     * visible only while the list is actually moving and the threshold allows it.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        mTotalScrollY += dy;
        if (mTotalScrollY <= 0) {
            mTotalScrollY = 0;
        } else if (!canScrollVertically(-1)) {
            mTotalScrollY = 0;
        }

        SearchRightPanel rightPanel = mSrpESearchPage.getRightPanel();
        rightPanel.setBackToTopVisible(dy != 0 && canShowBackToTopBtn(this));
        if (dy != 0) {
            rightPanel.onListScrolled();
        }
    }

    /**
     * Records dragging. When scrolling stops with the last visible item within two of the end, for
     * example position 18 or later out of 20 items, the next page is requested.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        mIsDragging = false;
        if (state == SCROLL_STATE_DRAGGING) {
            mIsDragging = true;
        } else if (state == SCROLL_STATE_IDLE) {
            int pivot = 0;
            if (mLayoutManager.findLastVisibleItemPosition() >= getLayoutManager().getItemCount() - pivot - 2) {
                onLoadNextPage();
            }
        }
        dealGlobalButton(state);
    }

    /**
     * Brings the global button back on idle unless back-to-top is showing.
     */
    private void dealGlobalButton(int state) {
        final SearchRightPanel rightPanel = mSrpESearchPage.getRightPanel();
        if (state == SCROLL_STATE_IDLE && !rightPanel.isBackToTopShowing()) {
            rightPanel.showGlobalButton();
        }
    }

    /**
     * Paging stops when the activity is not from a search result, when the last page failed or was
     * empty, or when the total result is missing, failed, has no list or has no next page.
     */
    private void onLoadNextPage() {
        if (getContext() instanceof XSearchActivity) {
            if (!((XSearchActivity) getContext()).isFromSearchResult()) {
                LogUtil2.verbose("ESearchLayout", "skip load next page");
                return;
            }
            final BaseSearchResult result = (BaseSearchResult) getDataSource().getLastSearchResult();
            if (result != null && (result.isFailed() || result.getCellsCount() <= 0)) {
                LogUtil2.verbose("ESearchLayout", "skip load next page, last request failed");
                return;
            }
        }

        BaseSearchDatasource dataSource = getDataSource();
        BaseSearchResult result = (BaseSearchResult) dataSource.getTotalSearchResult();
        if (result == null || result.isFailed()) {
            return;
        }

        if (!result.hasListResult()) {
            return;
        }

        if (!dataSource.hasNextPage()) {
            return;
        }

        dataSource.doNextPageSearch();
    }

    /**
     * 下面真正进行刷新列表请求
     */
    private final SearchFilterManager.FilterCallback onFilterChangedListener = new SearchFilterManager.FilterCallback() {

        // Clearing filters re-requests with only the stored parameters and shows the loading flag.
        @Override
        public void onFilterCleared() {
            final Map<String, Object> param = new HashMap<>();
            request(true, param);
        }

        // A non-empty keyword is only tracked through the page and does not search here. An empty
        // keyword re-requests with the given params and showLoading false.
        @Override
        public void onKeywordChanged(Map<String, Object> params, String keyword) {
            if (StringUtils2.isNotEmpty(keyword)) {
                mSrpESearchPage.trackEvent(keyword, params);
            } else {
                request(false, params);
            }
        }

        // Ignored while a search task runs. The filter index is used as the search mode, which
        // setSearchMode drops when it is not positive, and a request is made only when broadcast
        // is true.
        @Override
        public void onItemSelected(int filterIndex, boolean broadcast) {
            if (isTurningPage()) {
                return;
            }
            setSearchMode(filterIndex);
            resetListType();
            if (broadcast) {
                Map<String, Object> map = new HashMap<>();
                request(false, map);
            }
        }

        // Restores the captured default mode when one exists and differs from the current mode. No
        // request is made here.
        @Override
        public void onFilterChanged() {
            if (mDefaultSearchMode > 0 && mDefaultSearchMode != mSearchMode) {
                setSearchMode(mDefaultSearchMode);
                resetListType();
            }
        }
    };

    /**
     * Does nothing before onInited has supplied the adapter.
     */
    public void insertCard(BaseCellBean cell, int pos) {
        if (mESearchAdapter == null) {
            return;
        }
        mESearchAdapter.insertCell(cell, pos);
    }

    /**
     * Window coordinates of the last sticky header, or all -1 when there is none. For example, a
     * 1080x120 header at (0,300) gives (0,300,1080,420), whose bottom 420 positions the filter
     * skeleton.
     */
    public Rect getLastStickyLayoutInfo() {
        Rect rect = new Rect(-1, -1, -1, -1);
        int[] xy = new int[]{-1, -1};
        View stickyChild = mLayoutManager.findLastStickyView();
        if (stickyChild == null) {
            return rect;
        }
        stickyChild.getLocationInWindow(xy);
        rect.set(xy[0], xy[1], xy[0] + stickyChild.getMeasuredWidth(), xy[1] + stickyChild.getMeasuredHeight());
        return rect;
    }

    @Override
    public void expandFoldedShop(@NonNull JSONObject foldArgs) {
    }

    @NonNull
    @Override
    public ExposeListener getAdShopExposeListener() {
        return this;
    }

    @NonNull
    @Override
    public SearchResultPage getInitialSearchLayout() {
        return this;
    }

    /**
     * This layout reports itself as the initial layout, matching getInitialSearchLayout returning
     * this.
     */
    @Override
    public boolean isInitialSearchLayout() {
        return true;
    }

    @Override
    public boolean isShowStatusMaskView() {
        return false;
    }

    @Override
    public void loadTab(String tabId, Map<String, String> extra) {

    }

    @Override
    public void onPause() {
        // 暂不处理
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // 暂不处理
    }

    @Override
    public void onTabSelected(@NonNull String tabId) {

    }

    /**
     * Does not scroll and reports false for every target.
     */
    @Override
    public boolean scrollY(int targetY) {
        return false;
    }

    @Override
    public void setGlobalButtonData(boolean isMiddleShow, boolean notifyChange) {
    }

    @Override
    public void setPageInfo(JSONObject srpPageInfoJSONObject) {
    }
}
