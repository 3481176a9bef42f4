/*
 * Hosts a tab strip above a view pager of search result layouts and acts as a single
 * SearchResultPage by forwarding most calls to the current layout. The constructor creates the
 * initial layout and inflates the views, and init stores the collaborators and subscribes this
 * container to the initial layout's data source. load shows a skeleton, resets the layout list to
 * the initial layout and starts the first search. Later the tab-list and After handlers call
 * initData, which builds the pager adapter, and showLayout, which sets up the tab controller.
 * Selecting a tab switches mCurSearchLayout, and scrollTab slides the strip between fully shown
 * and fully hidden.
 */
package me.ele.search.page.result.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.ExposeListener;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SearchPageHost;
import me.ele.search.page.config.AbTestData;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchPageAdapter;
import me.ele.search.page.result.view.ResultPageView;
import me.ele.search.page.result.view.SearchLoadingLayout;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchTabTracker;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.SearchRightPanel;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchMedicalListView;
import me.ele.search.xsearch.mbox.WidthBoundedView;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;

import org.jetbrains.annotations.NotNull;

/**
 * Implements SearchResultPage so callers can treat the whole tab container as one result page.
 * Lifecycle calls go to every layout in mSearchLayoutList, while nearly all other interface
 * methods act only on mCurSearchLayout.
 */
public class XSearchTabContainerLayout extends FrameLayout implements UTPageId, SearchResultPage {

    private static final String TAG = "XSearchTabContainerLayout";

    private View mRootView;

    /**
     * The tab strip whose translationY scrollTab clamps to the range -REAL_TAB_HEIGHT..0, where 0
     * means fully shown.
     */
    private NewSearchTabLayout mTabLayout;

    private SearchViewPager mViewPager;

    private SearchTabController mSearchSrpTabView;

    /**
     * One-shot flag: when it is set, the next scrollTab call clears it and returns 0 without
     * moving the strip.
     */
    private boolean mInterceptScrollTab = false;

    /**
     * 38dp converted to pixels once when the class loads; it is both the hide distance for the
     * strip and the height that getTabHeight reports.
     */
    public static final int REAL_TAB_HEIGHT = ScreenUtil2.dpToPx(38.0F);

    /**
     * Tabs currently known to the container; doChangeTab and onTabSelected match ids against each
     * bean's param, and getTabHeight needs at least two of them.
     */
    private List<TabBean> mTabBeans = new ArrayList<>();

    /**
     * Set by the first tab-list event so that server tabs are built only once per instance. While
     * it is still false, the After handler builds a single placeholder tab instead.
     */
    private boolean mIsLoaded = false;

    /**
     * Collaborators stored by init and handed to every layout made by createSearchLayout, so init
     * has to run before any extra layout is created.
     */
    private SearchPageHost mSearchResultPage;
    private SearchPageController mSearchShopController;
    private SearchViewProvider mSearchViewProvider;
    private IFragmentHolder mFragmentHolder;

    /**
     * Created in initView when the optimize flag is on and then reused by initData; otherwise
     * initData creates a new one each time it runs.
     */
    private XSearchPageAdapter mXSearchPageAdapter;

    /**
     * Every layout that receives lifecycle calls and is searched by tab id or data source; the
     * constructor and load both make the initial layout its first entry.
     */
    @NonNull
    private List<XSearchLayout> mSearchLayoutList = new ArrayList<>();

    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() is already
     * available here.
     */
    @NonNull
    private final XSearchLayout mInitSearchLayout = new XSearchLayout(getContext());

    @NonNull
    private final XSearchActivity mXSearchActivity;

    /**
     * Target of the delegated calls; it starts as the initial layout and only onTabSelected
     * changes it.
     */
    @NonNull
    private XSearchLayout mCurSearchLayout;

    private FrameLayout mTabContainer;

    /**
     * Created lazily and kept between loads; initSkeletonView re-attaches it every time loading is
     * shown.
     */
    private ResultPageView mSearchSkeletonView;
    private WidthBoundedView mChatBackgroundView;

    /**
     * Generated once per instance and returned unchanged by getUTPageId.
     */
    private final String mPageId;

    public XSearchTabContainerLayout(Context context) {
        this(context, null);
    }

    public XSearchTabContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSearchTabContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an XSearchActivity, otherwise construction fails with a
        // ClassCastException.
        mXSearchActivity = (XSearchActivity) context;
        // The initial layout is registered and made current before initView, so delegated calls
        // have a target from the start.
        mSearchLayoutList.add(mInitSearchLayout);
        mCurSearchLayout = mInitSearchLayout;
        mPageId = UTTrackerUtil.generatePageId();
        initView();
    }

    private void initView() {
        DebugLog.logDebug(TAG, "initView");
        // With attachToRoot set to true, inflate returns this container, so mRootView is this view
        // and the lookups search the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.sc_result_tabs_layout, this, true);
        mTabLayout = (NewSearchTabLayout) mRootView.findViewById(R.id.search_tab_layout);
        mTabContainer = (FrameLayout) mRootView.findViewById(R.id.search_tab_layout_container);
        mViewPager = (SearchViewPager) mRootView.findViewById(R.id.search_tab_view_pager);
        // INVISIBLE keeps the container's layout space while hiding it; showLayout or the After
        // handler later decides between VISIBLE and GONE.
        mTabContainer.setVisibility(INVISIBLE);
        // In the optimize mode the pager gets one selected placeholder tab right away, so it has a
        // page before the real tabs arrive; initData later reloads this same adapter instead of
        // replacing it.
        if (SearchGlobal.getInstance(getContext()).isOptimizeTwo()) {
            List<TabBean> tabBeans = new ArrayList<>();
            TabBean tabBean = new TabBean();
            tabBean.showText = "默认";
            tabBean.isSelected = true;
            tabBean.param = "elemeAll";
            tabBeans.add(tabBean);
            mXSearchPageAdapter = new XSearchPageAdapter(tabBeans, this);
            mViewPager.setAdapter(mXSearchPageAdapter);
        }
    }

    /**
     * Re-parents the shared skeleton each time it is shown, because a view that still has a parent
     * cannot be added again. The top margin from getTopOffset places the skeleton below the
     * header.
     */
    private void initSkeletonView() {
        if (mSearchSkeletonView == null) {
            mSearchSkeletonView = new SearchLoadingLayout(getContext());
        }

        View view = (View) mSearchSkeletonView;

        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        ViewGroup.MarginLayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = SearchViewUtils.getTopOffset(mXSearchActivity);

        addView(view, layoutParams);
    }

    /**
     * Only VISIBLE counts as showing; both the initial INVISIBLE state and GONE return false.
     */
    public boolean isTabShowing() {
        return mTabContainer.getVisibility() == VISIBLE;
    }

    public SearchTabController getSearchSrpTabView() {
        return mSearchSrpTabView;
    }

    /**
     * Resets the strip to fully shown and allows tab switching again, then scrolls the current
     * layout. When the show-empty flag is on and the activity has a behavior, it also shows the
     * toolbar and unfolds the MBox area at offset 0.
     */
    public void forceShowTab() {
        mViewPager.enableChangeTab(true);
        mTabLayout.setTranslationY(0);
        scrollY(-1);
        if (SearchGlobal.getInstance(mXSearchActivity).isShowEmpty() && mXSearchActivity.getSearchViewBehavior() != null) {
            mXSearchActivity.getSearchViewBehavior().showToolBar(mXSearchActivity.fakeToolBar, false);
            mCurSearchLayout.getMBoxHelper().scrollTo(0, true);
            mCurSearchLayout.getMBoxHelper().setFolded(false);
        }
    }

    public void setInterceptScrollTab(boolean intercept) {
        mInterceptScrollTab = intercept;
    }

    /**
     * Moves the strip with list scrolling and returns how much scroll the list should still use.
     * Example with a height of 100px: translation -90 and offsetY 30 gives -120, which is beyond
     * -100, so it returns 10 and the strip stops at -100. Translation -10 and offsetY -20 gives
     * 10, which is above 0, so it returns -10 and the strip snaps to 0.
     */
    public int scrollTab(int offsetY) {
        // A pending intercept swallows exactly one scroll step, and the strip stays where it is.
        if (mInterceptScrollTab) {
            setInterceptScrollTab(false);
            return 0;
        }

        float translationY = mTabLayout.getTranslationY();
        // 需要移动的距离
        float offset = (int) 0 + offsetY;
        // 返回给列表的距离
        float translateOffset;

        if (offsetY > 0) {
            // 如果往上滚动（手指往下滑），且需要移动的距离超过可移动的范围
            if (translationY - offsetY < -REAL_TAB_HEIGHT) {
                // 则只按剩余可移动的距离滚动
                translateOffset = (int) (translationY + REAL_TAB_HEIGHT);

            } else {
                // 否则按正常距离滚动
                translateOffset = offset;
            }
        } else {
            // 如果移动后tab的位置大于0，则按当前位置计算，否则按正常距离滚动
            translateOffset = translationY - offsetY > 0 ? translationY : offset;
        }

        // Clamping keeps the strip between fully hidden (-REAL_TAB_HEIGHT) and fully shown (0),
        // however large offsetY is.
        translationY = translationY - offsetY;
        if (translationY < -REAL_TAB_HEIGHT) {
            translationY = -REAL_TAB_HEIGHT;
        } else if (translationY > 0) {
            translationY = 0;
        }

        // Tab滚动到顶部或者底部不再滚动Tab，但需要回调主列表，让他继续滚动
        if (translationY == mTabLayout.getTranslationY()) {
            return (int) translateOffset;
        }

        // 只有tab完全显示时，才能切换tab
        mViewPager.enableChangeTab(translationY == 0);

        // The translation is written only when it changed, and after enableChangeTab, so the
        // pager's swipe state matches the new position.
        mTabLayout.setTranslationY(translationY);

        return (int) translateOffset;
    }

    /**
     * With more than one tab, the container is shown below the header and bottom inset, and a new
     * SearchTabController binds the strip to the pager. With zero or one tab the container is
     * GONE. Either way the pager jumps without animation to the initial layout's tab index.
     */
    private void showLayout(@NonNull List<TabBean> tabBeans, boolean hasTabCategoryBar) {
        DebugLog.logDebug(TAG, "showLayout");

        if (!CollectionUtils2.isCollectionEmpty(tabBeans) && tabBeans.size() > 1) {
            ViewGroup.MarginLayoutParams tabLp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            mViewPager.setLayoutParams(tabLp);

            mTabContainer.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTabContainer.getLayoutParams();
            int topBarHeight = mXSearchActivity.getHeaderHeight();
            // The top margin equals the activity's header height plus the bottom inset, so the
            // strip sits directly under the header.
            lp.topMargin = topBarHeight + SearchViewUtils.getBottomInset(getContext());
            mTabContainer.setLayoutParams(lp);

            // Each call replaces the controller, so getSearchSrpTabView returns the one built for
            // the latest tab list.
            mSearchSrpTabView = new SearchTabController(mTabLayout);
            mSearchSrpTabView.setup(mViewPager, tabBeans, true, hasTabCategoryBar);
        } else {
            mTabContainer.setVisibility(GONE);
        }

        // 初始化
        mViewPager.setCurrentItem(mInitSearchLayout.getTabIndex(), false);
    }

    /**
     * Runs only when the warm flag is set. It adds five blank tabs at positions 0 to 4 and then
     * removes all tabs, so the strip ends up empty; any exception is printed and swallowed.
     */
    private void preloadTabs() {
        if (!SearchGlobal.getInstance(getContext()).isWarmFlag()) {
            return;
        }
        try {
            for (int i = 0; i < 5; i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                mTabLayout.addTab(tab, i);
            }
            mTabLayout.removeAllTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 unless the container is not GONE and there are at least two tabs. With calculate
     * true it returns the full height; otherwise it returns the visible part, for example 100 +
     * (-30) = 70 while the strip is scrolled up 30px.
     */
    public int getTabHeight(boolean calculate) {
        if (mTabContainer.getVisibility() != GONE && CollectionUtils2.collectionSize(mTabBeans) >= 2) {
            if (calculate) {
                return REAL_TAB_HEIGHT;
            } else {
                return REAL_TAB_HEIGHT + (int) mTabLayout.getTranslationY();
            }
        }

        return 0;
    }

    /**
     * Uses the same gating as getTabHeight and returns the raw translation, which is always
     * between -REAL_TAB_HEIGHT and 0.
     */
    public float getTanTranslateY() {
        if (mTabContainer.getVisibility() != GONE && CollectionUtils2.collectionSize(mTabBeans) >= 2) {
            return mTabLayout.getTranslationY();
        }

        return 0;
    }

    /**
     * Ends the loading state when a search finishes. If no tab list has arrived yet, it builds one
     * placeholder tab with param "unselected" and no category bar; with a single tab, showLayout
     * hides the container.
     */
    public void onEventMainThread(SearchEvent.After after) {
        if (after == null) {
            return;
        }
        hideLoading();
        if (!mIsLoaded) {
            mTabBeans = new ArrayList<TabBean>();
            SearchTabBean allTab = new SearchTabBean();
            allTab.param = "unselected";
            mTabBeans.add(allTab);
            initData(mTabBeans, false);
        }
        // A container that the tab-list handler left INVISIBLE is revealed here, but only when
        // more than one tab is known.
        if (CollectionUtils2.collectionSize(mTabBeans) > 1) {
            mTabContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Handles only the first tab-list event per instance. A null or empty list becomes an empty
     * list, the tabs are reported for tracking, and the adapter and strip are built with the
     * event's category-bar flag.
     */
    public void onEventMainThread(SearchStateHolders.TabListHolder event) {
        DebugLog.logDebug(TAG, "TabResultEvent, mIsLoaded=" + mIsLoaded);
        if (event == null) {
            return;
        }

        if (!mIsLoaded) {
            mIsLoaded = true;
            mTabBeans = event.getTabs();
            if (CollectionUtils2.isCollectionEmpty(mTabBeans)) {
                mTabBeans = new ArrayList<>();
            }

            SearchTabTracker.reportTabs(getContext(), mTabBeans, event.title);

            initData(mTabBeans, event.getEnabled());
            // If showLayout just made the container VISIBLE, it is put back to INVISIBLE; it keeps
            // its space but stays hidden until the After handler reveals it.
            if (mTabContainer.getVisibility() == VISIBLE) {
                mTabContainer.setVisibility(INVISIBLE);
            }
        }
    }

    /*
        Tab切换接口
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        // Events without a name are ignored, and only the tab-changed event leads to a tab switch.
        if (event == null || TextUtils.isEmpty(event.event)) {
            return;
        }

        final String eventName = event.event;
        if ("xsearch_event_tab_changed".equals(eventName)) {
            doChangeTab(event.params);
        }
    }

    /**
     * In chat mode, a background view is added once and reused, its image is set, and the skeleton
     * is shown in chat style. Otherwise only the normal skeleton is shown. Both skeletons are
     * offset by the header height.
     */
    public void showLoading() {
        if (isChatMode) {
            if(mChatBackgroundView == null) {
                mChatBackgroundView = new WidthBoundedView(mXSearchActivity);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mChatBackgroundView, layoutParams);
            }
            mChatBackgroundView.setBackgroundUrl("https://gw.alicdn.com/imgextra/i4/O1CN01fhgcc81py4ksro5FB_!!6000000005428-0-tps-750-730.jpg");
            initSkeletonView();
            mSearchSkeletonView.showChatMode(0, SearchViewUtils.getTopOffset(mXSearchActivity));
        } else {
            initSkeletonView();
            mSearchSkeletonView.show(0, SearchViewUtils.getTopOffset(mXSearchActivity), true);
        }
    }

    /**
     * Detaches the skeleton and the chat background but keeps both in fields, so the next
     * showLoading reuses them.
     */
    public void hideLoading() {
        getDataSource();
        if (mSearchSkeletonView != null) {
            removeView((View) mSearchSkeletonView);
            mSearchSkeletonView.hide();
        }
        if (mChatBackgroundView != null) {
            removeView(mChatBackgroundView);
        }
    }

    public void disableViewPagerScroll() {
        mViewPager.forceDisableScrollTab();
    }

    /**
     * Expects a payload shaped like {"params": {"tabId": ...}}. It finds the index of the first
     * bean whose param equals tabId and selects the strip tab at that same index, so the strip
     * order must match mTabBeans. A missing or wrongly typed params object throws, and the
     * exception is caught and printed.
     */
    private void doChangeTab(JSONObject event) {
        try {
            DebugLog.logDebug(TAG, "doChangeTab, object=" + event);
            if (event == null) {
                return;
            }

            JSONObject params = (JSONObject) event.get("params");
            if (TextUtils.isEmpty(params.getString("tabId"))) {
                return;
            }

            String tabId = params.getString("tabId");
            int index = 0;
            TabBean tab = null;
            for (; mTabBeans != null && index < mTabBeans.size(); index++) {
                TabBean tempTab = mTabBeans.get(index);
                if (TextUtils.equals(tempTab.param, tabId)) {
                    tab = tempTab;
                    break;
                }
            }

            // 没找到对应的tab
            if (tab == null) {
                return;
            }

            TabLayout.Tab newTab = mTabLayout.getTabAt(index);
            if (newTab == null) {
                return;
            }

            newTab.select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an XSearchLayout from the view cache when one exists, marks it as not the initial
     * layout and wires it with the collaborators stored by init. Appending it to the list gives it
     * lifecycle calls and makes it findable by tab id or data source.
     */
    public XSearchLayout createSearchLayout() {
        XSearchLayout searchResultView = null;
        Object cachedResource = SearchViewUtils.getCachedResource(getContext(), XSearchLayout.class.toString());
        if (cachedResource instanceof XSearchLayout) {
            searchResultView = (XSearchLayout) cachedResource;
        } else {
            searchResultView = new XSearchLayout(getContext());
        }
        searchResultView.setInitialSearchLayout(false);
        searchResultView.init(mSearchResultPage, mSearchShopController, mSearchViewProvider, this, mFragmentHolder);
        mSearchLayoutList.add(searchResultView);
        return searchResultView;
    }

    /**
     * Loads tabs into the pager adapter, then shows the strip either at once or after a
     * first-screen delay. In the optimize mode the existing adapter is refilled; otherwise a new
     * adapter is attached to the pager.
     */
    public void initData(@NonNull List<TabBean> tabBeans, boolean hasTabCategoryBar) {
        boolean optimizeTwo = false;
        if (SearchGlobal.getInstance(getContext()).isOptimizeTwo()) {
            mXSearchPageAdapter.initTabs(tabBeans);
            mXSearchPageAdapter.appendTabs(tabBeans);
            optimizeTwo = true;
        } else {
            mXSearchPageAdapter = new XSearchPageAdapter(tabBeans, this);
            optimizeTwo = false;
        }

        boolean delayed = false;
        // A delay is considered only when there are several tabs and the first one is selected.
        // While the delay lasts the adapter stays in single mode, and the runnable later turns
        // single mode off and builds the strip.
        if (tabBeans.size() > 1 && tabBeans.get(0).isSelected) {
            delayed = FirstScreenDelayHelper.delayOrRun(getContext(), "sence_t3_7", new Runnable() {
                @Override
                public void run() {
                    // 延迟结束后再展示Tab
                    mXSearchPageAdapter.setSingleMode(false);
                    mXSearchPageAdapter.notifyDataSetChanged();
                    showLayout(tabBeans, hasTabCategoryBar);
                }
            }, true);
            // is need delay
            if (delayed) {
                mXSearchPageAdapter.setSingleMode(true);
            }
        }

        // In the optimize mode the adapter is already attached from initView, so notifying it is
        // enough; a new adapter has to be set on the pager.
        if (optimizeTwo) {
            mXSearchPageAdapter.notifyDataSetChanged();
        } else {
            mViewPager.setAdapter(mXSearchPageAdapter);
        }

        // When the delay helper ran or deferred nothing, the strip is built right away; otherwise
        // the deferred runnable builds it.
        if (!delayed) {
            showLayout(tabBeans, hasTabCategoryBar);
        }
    }

    /**
     * 通过Tab的Id查找到对应的SearchResultView
     *
     * @param tabID tabId
     * @return 根据tabId查找到对应的的SearchViewView
     */
    @Nullable
    public XSearchLayout getSearchLayoutByTabId(String tabID) {
        // Returns the first match in list order, or null for an empty id or an unknown tab.
        XSearchLayout searchLayout = null;
        if (TextUtils.isEmpty(tabID)) {
            return searchLayout;
        }
        for (XSearchLayout tempView : getSearchLayoutList()) {
            String tempTabID = tempView.getTabId();
            if (TextUtils.equals(tabID, tempTabID)) {
                searchLayout = tempView;
                break;
            }
        }
        return searchLayout;
    }

    @NonNull
    public XSearchLayout getInitSearchLayout() {
        return mInitSearchLayout;
    }

    @NonNull
    public List<XSearchLayout> getSearchLayoutList() {
        return mSearchLayoutList;
    }

    /**
     * Saves the collaborators for later createSearchLayout calls and initializes the initial
     * layout with this container as its parent page. The fold flag and the subscription are set
     * inside a try block, so a failure there is only printed. destroy later removes the
     * subscription.
     */
    @Override
    public void init(@NonNull SearchPageHost searchResultPage,
                     @NonNull SearchPageController searchShopCardHolders,
                     @NonNull SearchViewProvider searchViewProvider,
                     @SuppressWarnings("unused") Object provider,
                     IFragmentHolder iFragmentHolder) {
        this.mSearchResultPage = searchResultPage;
        this.mSearchShopController = searchShopCardHolders;
        this.mSearchViewProvider = searchViewProvider;
        this.mFragmentHolder = iFragmentHolder;
        mInitSearchLayout.init(searchResultPage, searchShopCardHolders, searchViewProvider, this, mFragmentHolder);
        try {
            mInitSearchLayout.getDataSource().setFoldVisible(true);
            mInitSearchLayout.getDataSource().subscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to every created layout, not only the current one; onPause and onStop do the same.
     */
    @Override
    public void onResume() {
        for (SearchResultPage searchResultView : mSearchLayoutList) {
            searchResultView.onResume();
        }
    }

    @Override
    public void onPause() {
        for (SearchResultPage searchResultView : mSearchLayoutList) {
            searchResultView.onPause();
        }
    }

    @Override
    public void onStop() {
        for (SearchResultPage searchResultView : mSearchLayoutList) {
            searchResultView.onStop();
        }
    }

    /**
     * Finds the bean whose param equals tabId, then the layout with the same id; if no layout is
     * found, it logs and returns without loading. Switching to a different layout updates it,
     * notifies old and new layouts, refreshes the side buttons, shows the strip and applies any
     * default tab parameters. The tab load is posted in every case.
     */
    @Override
    public void onTabSelected(@NonNull String tabId) {
        DebugLog.logDebug(TAG, "onTabSelected, tabId=" + tabId);
        TabBean tab = null;
        XSearchLayout searchLayout = null;
        for (TabBean tempTab : mTabBeans) {
            if (TextUtils.equals(tabId, tempTab.param)) {
                tab = tempTab;
                searchLayout = getSearchLayoutByTabId(tabId);
                break;
            }
        }

        if (searchLayout == null) {
            DebugLog.logDebug(TAG, "onTabSelected, searchLayout is null");
            return;
        }
        if (mCurSearchLayout != searchLayout) {
            searchLayout.updateSearchTabBean(tab);
            searchLayout.onTabSelected(tabId);
            // mCurSearchLayout must change before setGlobalButtonData and scrollY, because both
            // read the current layout.
            XSearchLayout oldView = mCurSearchLayout;
            mCurSearchLayout = searchLayout;
            postTabChangedEvent(oldView, false);
            postTabChangedEvent(mCurSearchLayout, true);
            setGlobalButtonData(true, false);
            scrollY(-1);
            SearchViewUtils.updateStatusBarStyle((Context) mXSearchActivity);
            forceShowTab();
            // Only SearchTabBean carries defaultParam; the parameters go both to the layout and
            // into its data source's current query.
            if (tab instanceof SearchTabBean && searchLayout.getDataSource() != null) {
                final SearchTabBean searchTabBean = (SearchTabBean) tab;
                final HashMap<String, Object> defaultParam = searchTabBean.defaultParam;
                searchLayout.updateTabDefaultParam(defaultParam);
                searchLayout.getDataSource().addParamsToCurrent(defaultParam);
            }
        }

        // 切换完成后再加载Tab数据
        final XSearchLayout finalLayout = searchLayout;
        post(new Runnable() {
            @Override
            public void run() {
                finalLayout.loadTab(tabId, null);
            }
        });
    }

    /**
     * Sends a selected or unselected flag through the layout's own data source; layouts without a
     * data source are skipped.
     */
    private void postTabChangedEvent(XSearchLayout searchLayout, boolean isSelected) {
        if (searchLayout == null || searchLayout.getDataSource() == null) {
            return;
        }

        searchLayout.getDataSource().postEvent(new SearchStateHolders.FlagHolder(isSelected));
    }

    /**
     * Always uses the initial layout's store, whichever tab is current, so every tab shares one
     * store.
     */
    @Override
    public SearchResultStore getTabDataController() {
        return mInitSearchLayout.getTabDataController();
    }

    @Override
    public String getTabId() {
        return mCurSearchLayout.getTabId();
    }

    /**
     * Routes to the layout that owns dataSource; the lookup falls back to the current layout and
     * never returns null.
     */
    @Override
    public void setTabId(String tabId, @NonNull XSearchDatasource dataSource) {
        SearchResultPage searchLayout = getSearchLayoutByDataSource(dataSource);
        if (searchLayout != null) {
            searchLayout.setTabId(tabId, dataSource);
        }
    }

    /**
     * Compares data sources by identity. When none match it returns the current layout, so callers
     * never receive null.
     */
    @Override
    @NotNull
    public XSearchLayout getSearchLayoutByDataSource(@NonNull XSearchDatasource source) {
        for (XSearchLayout tempView : getSearchLayoutList()) {
            XSearchDatasource tempSource = tempView.getDataSource();
            if (tempSource == source) {
                return tempView;
            }
        }
        return mCurSearchLayout;
    }

    /**
     * This and the following search-mode, list-type and rank accessors act only on the current
     * layout.
     */
    @Override
    public void setSearchMode(int searchMode) {
        mCurSearchLayout.setSearchMode(searchMode);
    }

    @Override
    public int getSearchMode() {
        return mCurSearchLayout.getSearchMode();
    }

    @Override
    public void resetSearchMode() {
        mCurSearchLayout.resetSearchMode();
    }

    @Override
    public int getListType() {
        return mCurSearchLayout.getListType();
    }

    @Override
    public void setListType(int listType) {
        mCurSearchLayout.setListType(listType);
    }

    @Override
    public void resetListType() {
        mCurSearchLayout.resetListType();
    }

    @Override
    public String getRankId() {
        return mCurSearchLayout.getRankId();
    }

    @Override
    public String getFilterRankId() {
        return mCurSearchLayout.getFilterRankId();
    }

    /**
     * Set from searchParams.flag on each load that passes search params; without them the previous
     * value stays. Only showLoading reads it.
     */
    private boolean isChatMode = false;

    /**
     * The chat flag is set first because showLoading reads it. The layout list is then cut back to
     * the initial layout, which drops layouts from earlier createSearchLayout calls. The initial
     * layout's own loading is hidden, so only this container's skeleton shows.
     */
    @Override
    public void load(@NonNull Map<String, Object> params, @Nullable Map<String, Object> interceptMap, boolean needSubmit, @Nullable SearchParams searchParams) {
        if (searchParams != null) {
            isChatMode = searchParams.flag;
        }
        showLoading();

        mSearchLayoutList.clear();

        mSearchLayoutList.add(mInitSearchLayout);

        mInitSearchLayout.load(params, interceptMap, needSubmit, searchParams);
        // Tabs渲染前先隐藏Loading
        mInitSearchLayout.hideLoading();

        preloadTabs();
    }

    /**
     * Clears the current layout's loaded flag first, so the following loadTab call fetches again.
     */
    @Override
    public void loadTab(String selectedTab, Map<String, String> extendParamInner) {
        mCurSearchLayout.setTabLoaded(false);
        mCurSearchLayout.loadTab(selectedTab, extendParamInner);
    }

    @Override
    public void postPageEvent(Object event) {
        mCurSearchLayout.postPageEvent(event);
    }

    @Override
    public XSearchDatasource getDataSource() {
        return mCurSearchLayout.getDataSource();
    }

    /**
     * Routes the filter update to the layout that owns source, with the current layout as
     * fallback.
     */
    @Override
    public void update(FilterTabCellBean filterTabCellBean, int showType, @NonNull XSearchDatasource source) {
        SearchResultPage layout = getSearchLayoutByDataSource(source);
        if (layout != null) {
            layout.update(filterTabCellBean, showType, source);
        }
    }

    @Override
    public void submitForResearch(int formMethod) {
        mCurSearchLayout.submitForResearch(formMethod);
    }

    @Override
    public void requestForError() {
        mCurSearchLayout.requestForError();
    }

    @Override
    public void setBannerPacketFilters(JSONObject params) {
        mCurSearchLayout.setBannerPacketFilters(params);
    }

    @Override
    public void doNewSearchByBannerFilter() {
        mCurSearchLayout.doNewSearchByBannerFilter();
    }

    @Override
    public void doNewSearchForTab(boolean resetSearchMode) {
        mCurSearchLayout.doNewSearchForTab(resetSearchMode);
    }

    @Override
    public void doSearchForSearchModeTab(int searchMode) {
        mCurSearchLayout.doSearchForSearchModeTab(searchMode);
    }

    @Override
    public void doAuctionSearch(JSONObject params, JSONObject tracerParams) {
        mCurSearchLayout.doAuctionSearch(params, tracerParams);
    }

    @Override
    public void expandFoldedShop(@NonNull JSONObject unFolded) {
        mCurSearchLayout.expandFoldedShop(unFolded);
    }

    @Override
    public void replaceSearch(@NonNull JSONObject params, Map<String, Object> extendParams, boolean jumpTo) {
        mCurSearchLayout.replaceSearch(params, extendParams, jumpTo);
    }

    /**
     * Destroys each layout and removes this container's subscription where one exists. An
     * exception ends the loop and is printed.
     */
    @Override
    public void destroy() {
        try {
            for (SearchResultPage searchLayout : getSearchLayoutList()) {
                searchLayout.destroy();
                if (searchLayout.getDataSource().isSubscribed(this)) {
                    searchLayout.getDataSource().unsubscribe(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared tab store only when the render-legal flag is set.
     */
    @Override
    public void reset() {
        if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
            getTabDataController().clear();
        }
    }

    @Override
    public FilterBridge getFilterBridge() {
        return mCurSearchLayout.getFilterBridge();
    }

    @Override
    public boolean hasFilterParams() {
        return mCurSearchLayout.hasFilterParams();
    }

    @Override
    public Map<String, Object> getFilterParameterMap() {
        return mCurSearchLayout.getFilterParameterMap();
    }

    @Override
    public String getFilterParameterStrCache() {
        return mCurSearchLayout.getFilterParameterStrCache();
    }

    @Override
    public void onRefreshTabSearch(@NonNull Map<String, Object> params, JSONObject pageInfo) {
        mCurSearchLayout.onRefreshTabSearch(params, pageInfo);
    }

    /**
     * Forwards to the current layout, then configures the host's right panel from that tab's list
     * and metadata. The panel shows the medicine button, floating cart, feedback, IP chat and
     * footprint from the metadata, and clears them with empty rank ids when there is none. It
     * returns early if there is no tab id or no host, and exceptions are printed.
     */
    @Override
    public void setGlobalButtonData(boolean forceScrollTop, boolean resetFilterButton) {
        try {
            mCurSearchLayout.setGlobalButtonData(forceScrollTop, resetFilterButton);
            String tabId = mCurSearchLayout.getTabId();
            if (TextUtils.isEmpty(tabId)) {
                return;
            }

            if (mSearchResultPage == null) {
                return;
            }

            XSearchMedicalListView listView = getTabDataController().getBundle(tabId);
            SearchResponseMeta meta = getTabDataController().getMeta(tabId);
            SearchRightPanel rightPanel = mSearchResultPage.getSearchModel();
            String logo = null;

            if (meta != null) {
                SearchResponseMeta.MedicalConsultInfo medicalConsultInfo = meta.getMedicalConsultInfo();
                if (medicalConsultInfo != null) {
                    logo = medicalConsultInfo.getConsultLogo();
                    // The medicine button is turned on exactly when the consult info carries a
                    // non-empty logo.
                    rightPanel.updateMedicine(!TextUtils.isEmpty(logo));
                } else {
                    rightPanel.updateMedicine(false);
                }
                mSearchResultPage.getSearchModel().showFloatingCart(meta.shoppingCartSwitch, meta.getRankId(), resetFilterButton);
                mSearchResultPage.getSearchModel().updateFeedBack(meta.feedback, meta.getRankId());
                mSearchResultPage.getSearchModel().updateIpChat(meta.ipChat, meta.getRankId());
                mSearchResultPage.getSearchModel().updateFootPrint(meta.footPrintEntry, meta.getRankId());
            }
            else {
                rightPanel.updateMedicine(false);
                mSearchResultPage.getSearchModel().showFloatingCart(false, "", true);
                mSearchResultPage.getSearchModel().updateFeedBack((SearchResponseMeta.FeedBackInfo) null, "");
                mSearchResultPage.getSearchModel().updateIpChat((SearchResponseMeta.IpChatInfo) null, "");
                mSearchResultPage.getSearchModel().updateFootPrint((SearchResponseMeta.FootPrintEntry) null, "");
            }

            // The image is set even when logo is still null, which covers the cases without
            // metadata or consult info.
            rightPanel.getMedicineBtn().setImageUrl(ImageUrlBuilder.of(logo));
            if (listView != null) {
                rightPanel.getMedicineBtn().setOnClickListener(listView.getDoctorOnlineClickListener());
                rightPanel.getBackToTopBtn().setOnClickListener(listView);
                if (forceScrollTop) {
                    // Replays a zero-distance scroll so that scroll-driven panel state, such as
                    // back-to-top, is recomputed for the newly current list.
                    listView.getScrollListener().onScrolled(listView.getRecyclerView(), 0, 0);
                }
            } else {
                // Without a list bundle for this tab, back-to-top has nothing to act on and is
                // hidden.
                rightPanel.showBackToTop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeexUpdateSearchMode(int mode, boolean isEnabled) {
        mCurSearchLayout.onWeexUpdateSearchMode(mode, isEnabled);
    }

    @NonNull
    @Override
    public ExposeListener getAdShopExposeListener() {
        return mCurSearchLayout.getAdShopExposeListener();
    }

    @Override
    public boolean isInitialSearchLayout() {
        return mCurSearchLayout.isInitialSearchLayout();
    }

    /**
     * forceShowTab and onTabSelected pass -1 here; the current layout interprets the value.
     */
    @Override
    public boolean scrollY(int dy) {
        return mCurSearchLayout.scrollY(dy);
    }

    @Override
    public float getSceneMaskAlphaRatio() {
        return mCurSearchLayout.getSceneMaskAlphaRatio();
    }

    @Override
    public boolean isShowStatusMaskView() {
        return mCurSearchLayout.isShowStatusMaskView();
    }

    /**
     * Returns the same object as getInitSearchLayout, typed as the interface.
     */
    @NonNull
    @Override
    public SearchResultPage getInitialSearchLayout() {
        return mInitSearchLayout;
    }

    @Override
    public XSearchLayout getCurrentXSearchLayout() {
        return mCurSearchLayout;
    }

    @Override
    public void registerConfigListener(AbTestData.Listener listener) {
        mCurSearchLayout.registerConfigListener(listener);
    }

    @Override
    public VaneRequestHelper.VaneQueryContext getVaneRequestData() {
        return mCurSearchLayout.getVaneRequestData();
    }

    @Override
    public String getUTPageId() {
        return mPageId;
    }

    @Override
    public void filterBySmartRightParams(String extraKey, String extraValue) {
        getCurrentXSearchLayout().filterBySmartRightParams(extraKey, extraValue);
    }

    @Override
    public void setUserSmartRightInfo(SearchResponseMeta.UserSmartRightInfo resultUp) {
        getCurrentXSearchLayout().setUserSmartRightInfo(resultUp);
    }

    @Override
    public void doGeniusBarSearch(@Nullable Map<String, String> map) {
        getCurrentXSearchLayout().doGeniusBarSearch(map);
    }

    /**
     * The members from here on return fixed values: null for the filter provider, the page info
     * and tree lookups, plus a constant page name and spmb.
     */
    @Override
    public SearchFilterManager getFilterFunctionProvider() {
        return null;
    }

    @Override
    public JSONObject getPageInfo() {
        return null;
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
    public ViewGroup getView() {
        return this;
    }

    @Override
    public <T> T queryTreeInstance(Class<T> aClass) {
        return null;
    }

    /**
     * The argument is ignored; getPageInfo still returns null.
     */
    @Override
    public void setPageInfo(JSONObject mPageInfo) {

    }
}
