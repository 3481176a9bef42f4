/*
 * A two-column home feed list page: it shows a skeleton or loading state, asks its presenter for
 * pages of results and renders what the presenter's observers deliver. DataCenter messages for
 * load-more, refresh, cache, retry and full mode come in through callbacks registered in onInit,
 * and each one drives the presenter. Setup must run in order: setPageCode builds the skeleton,
 * setFragment supplies the outer DataCenter, then onInit creates the presenter before attaching
 * observers to it. Scroll listeners report the list's top state outward and recompute staggered
 * span assignments so the columns rebalance.
 */
package me.ele.shopping.agent.shoplist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.AgentResult;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.filterbar.filter.FilterParams;
import me.ele.homepage.feeds.cache.RecommendListCache;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.ShopListTimeManager;
import me.ele.homepage.shoplist.EdgeRerankManager;
import me.ele.homepage.utils.Log;
import me.ele.shopping.agent.NoShopBinder;
import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.ui.home.optimize.ExposureOptimizer;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.viewmodels.LoadResult2;
import me.ele.shopping.viewmodels.MagexResult;

public class ShopListViewPage extends MagexViewPage implements MessageCallback, FilterParams.OptionFilterListener {

    /**
     * loadMore gets this source value to re-request the current page without advancing the page
     * index; every other source advances it.
     */
    public static final String LOADING_FROM_LOAD_RETRY = "load_retry";
    public static final String LOADING_FROM_EDGE_REFRESH = "edge_refresh";

    /**
     * Created in initPresenter during onInit; most methods below dereference it without a check,
     * so they must not run before onInit.
     */
    private ShopListPresenter shopListPresenter;

    private Fragment fragment;

    /**
     * Supplied by setFragment; onInit, destroy and the scroll listener use it without a null
     * check, so setFragment must be called before onInit.
     */
    private DataCenter mOuterDataCenter;

    /**
     * Created lazily by getErrorView and reused, so onFailure rebinds the same view on each
     * failure.
     */
    private HomeNoShopView errorView;

    /**
     * Kept as fields so destroy can pass the exact observer instances back to removeObservers.
     */
    private Observer<MagexResult> mPageObserver;
    private Observer<MagexResult> mShopListObserver;

    /**
     * mLoading and mLastLoadingTime throttle loadMore: a call is rejected only while a load is
     * marked running and less than LOADING_TIME_GAP (3000 ms) has passed since it started, so a
     * load that never reports back stops blocking after three seconds.
     */
    private boolean mLoading = false;
    private long mLastLoadingTime = 0;
    private long LOADING_TIME_GAP = 3000;
    /**
     * Despite its name this follows canScrollVertically(-1), which is true while the list can
     * still scroll upward; it starts true, so the first onScrolled at the very top flips it to
     * false and sends false.
     */
    private boolean listOnTop = true;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When true, requestShopList serves only cached recommend data: it skips loadNextPage and
     * leaves the cache loading flag and cache in place.
     */
    private boolean isCache = false;

    /**
     * Instance listener; onInit removes it before adding it so repeated onInit calls do not stack
     * duplicates.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (listOnTop != recyclerView.canScrollVertically(-1)) {
                listOnTop = !listOnTop;
                // Sent only when the value changes, not on every scroll event.
                mOuterDataCenter.sendMessage("event_list_position_top", listOnTop);
            }
            // RecyclerView also calls onScrolled with dy 0 after a layout pass; decorations and
            // span assignments are then recomputed on a later main-loop turn instead of inside the
            // running layout. The cast relies on the staggered manager that newInstance installs.
            if (dy == 0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.invalidateItemDecorations();
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                    }
                };
                handler.post(runnable);
            }

        }
    };

    /**
     * Pages meant to show the feed should come from this factory: only it installs the two-column
     * vertical staggered manager, the spacing decoration and the idle-scroll span refresh, and the
     * constructors alone do none of this.
     */
    public static ShopListViewPage newInstance(MagexEngine magexEngine, Context context) {
        final ShopListViewPage pageView = new ShopListViewPage(context);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            // Per-manager state so the render timing is reported at most once for the lifetime of
            // this layout manager.
            int lastItemCount = 0;
            boolean hasReportedFeed = false;

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // 特殊处理推荐Tab页的FF性能采集
                if (!hasReportedFeed && "ELEME_HOME_RECOMMEND_LIST".equals(pageView.getPageCode())) {
                    // 推荐商家列表未请求到数据
                    if (!ShopListTimeManager.getInstance().isDownloaded()) {
                        // Returning before the data is downloaded leaves lastItemCount untouched,
                        // so the first layout after download is still compared against the
                        // pre-download count.
                        return;
                    }

                    // 在数据有增长并不少于2个的情况下上报
                    if (state.getItemCount() > lastItemCount && state.getItemCount() >= 2) {
                        hasReportedFeed = true;
                        ShopListTimeManager.getInstance().markRenderEnd();
                        ShopListTimeManager.getInstance().report();
                    }
                    lastItemCount = state.getItemCount();
                }
            }
        };
        RecyclerView recyclerView = pageView.getRecyclerView();
        // This gap strategy lets the manager move items between spans to close the gaps staggered
        // layouts leave when items above change size.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        pageView.setMagexEngine(magexEngine, staggeredGridLayoutManager);

        // A handler and runnable separate from the instance ones; removeCallbacks before post
        // collapses repeated idle events into a single pending refresh.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                recyclerView.invalidateItemDecorations();
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
        };

        if (recyclerView != null) {
            // 8 dp is the spacing between cells; the decoration itself adds 12 dp outer side
            // margins.
            recyclerView.addItemDecoration(new RecommendItemDecoration(ScreenUtil2.dpToPxRounded(8f)));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only after a scroll settles, and only when the first span's first fully
                    // visible item is position 0 or 1, meaning the list is back at its top, are
                    // the spans reassigned to remove leftover gaps.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                            if (positions != null && positions.length > 0) {
                                if (positions[0] == 0 || positions[0] == 1) {
                                    handler.removeCallbacks(runnable);
                                    handler.post(runnable);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }

        return pageView;
    }

    public ShopListViewPage(@NonNull Context context) {
        this(context, null);
    }

    public ShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AlscSkeletonView mSkeletonView;
    private SkeletonModel mAlscSkeletonModel;
    private String mPageCode;

    /**
     * Builds the skeleton once per view; later calls do nothing. The food and local-life page
     * codes read one config key and all others read a second one. When the config has no JSON the
     * model carries only its key; otherwise url, version, md5 and data come from the parsed
     * bundle. The view is added full-size on top of the page content.
     */
    private void initSketch(Context context) {
        if (mSkeletonView == null) {
            mSkeletonView = new AlscSkeletonView(context);
            String key;
            if ("ELEME_HOME_FOOD_LIST".equals(mPageCode)
                    || "ELEME_HOME_LOCALLIFE_LIST".equals(mPageCode)) {
                key = "ele_foodlist_loading_view";
            } else {
                key = "home_shoplist_sketch";
            }
            String jsonStr = OrangeConfig.getInstance().getConfig("home_sketch", key, null);
            mAlscSkeletonModel = new SkeletonModel(key);
            if (jsonStr != null) {
                ShopListBundle bundle = JSON.parseObject(jsonStr, ShopListBundle.class);
                mAlscSkeletonModel.url = bundle.url;
                mAlscSkeletonModel.version = bundle.version;
                mAlscSkeletonModel.md5 = bundle.md5;
                mAlscSkeletonModel.data = bundle.data;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mSkeletonView, params);
        }
    }

    /**
     * With a null RecyclerView or adapter nothing happens. With an empty adapter a one-shot
     * observer waits for the first full data-set change, unregisters itself, and posts the scroll
     * so it runs after that change is laid out; only onChanged is overridden, so range-insert
     * notifications do not trigger it.
     */
    public void scrollToPositionTopWhenAvailable(final int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                final RecyclerView r = recyclerView;
                if (adapter.getItemCount() <= 0) {
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            adapter.unregisterAdapterDataObserver(this);
                            r.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToPositionTop(position);
                                }
                            });
                        }
                    });
                } else {
                    scrollToPositionTop(position);
                }
            }
        }
    }

    /**
     * Position counts feed items only: each header block present in the engine with a non-empty
     * title adds one. For example, position 3 with both headers titled scrolls to adapter position
     * 5. Targets at or past the item count are ignored, and offset 0 puts the item's top at the
     * list's top.
     */
    public void scrollToPositionTop(int position) {
        int headerCount = 0;

        HashMap<String, BlockState> pagesByCode = getEngine().getPagesByCode();
        BlockState fenweiState = pagesByCode.get("ele_local_life_fenwei_template");

        if (fenweiState != null && fenweiState.getFields() != null && !TextUtils.isEmpty(fenweiState.getFields().getString("headTitle"))){
            headerCount ++;
        }
        BlockState shenghuoquanState = pagesByCode.get("ele_local_life_shenghuoquan_template");
        if (shenghuoquanState != null && shenghuoquanState.getFields() != null && !TextUtils.isEmpty(shenghuoquanState.getFields().getString("title"))){
            headerCount ++;
        }

        final RecyclerView r = getRecyclerView();
        int p = position + headerCount;
        if (r != null && p < r.getAdapter().getItemCount()) {
            if (r.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) r.getLayoutManager()).scrollToPositionWithOffset(p, 0);
            } else if (r.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) r.getLayoutManager()).scrollToPositionWithOffset(p, 0);
            } else {
                r.scrollToPosition(p);
            }
        }
    }

    /**
     * For the recommend tab the outer jgsContext is moved into the tab's raw JSON and then blanked
     * in the outer DataCenter, so it is passed to only one presenter. This reads mOuterDataCenter,
     * so setFragment must come first.
     */
    private void initPresenter() {
        TabInfo info = getTabInfo();
        if (info != null && info.rawJson != null && "ELEME_HOME_RECOMMEND_LIST".equals(info.pageCode)) {
            if (mOuterDataCenter != null && !TextUtils.isEmpty(mOuterDataCenter.getString("jgsContext"))) {
                info.rawJson.put("jgsContext", mOuterDataCenter.getString("jgsContext"));
                mOuterDataCenter.putString("jgsContext", "", false);
            }
        }

        shopListPresenter = new ShopListPresenter(getContext(), magexEngine, this, info);
        shopListPresenter.attachFragment(fragment);
    }

    @Override
    public void present() {
        super.present();
        // Every present, including load-more and retry, goes through requestShopList.
        requestShopList();
    }

    @Override
    public View getErrorView() {
        if (errorView == null) {
            errorView = new HomeNoShopView(getContext());
        }
        return errorView;
    }

    @Override
    public void setFragment(Fragment fragment, DataCenter dataCenter) {
        this.fragment = fragment;
        this.mOuterDataCenter = dataCenter;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onInit() {

        // The presenter must exist before the two setup calls because both register observers on
        // it.
        initPresenter();
        setupShopList();
        setupChannelPage();

        getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
            @Override
            public Object onCalled(String key, @Nullable Object msg) {
                // A non-string payload becomes the empty string, which loadMore treats as a normal
                // load that advances the page index.
                final String loadType = (msg instanceof String) ? (String) msg : "";
                ShopListViewPage.this.loadMore(loadType);
                return null;
            }
        });

        getDataCenter().registerCallback("shop_list_refresh", new MessageCallback() {
            @Override
            public Object onCalled(String key, @Nullable Object msg) {
                ShopListViewPage.this.refresh();
                return null;
            }
        });

        getDataCenter().registerCallback("shop_list_show_cache", new MessageCallback() {
            @Override
            public Object onCalled(String key, @Nullable Object msg) {
                ShopListViewPage.this.showLocalCache();
                return null;
            }
        });

        // retry once
        getDataCenter().registerCallback("shop_list_retry", new MessageCallback() {
            @Override
            public Object onCalled(String key, @Nullable Object msg) {
                // Calls present directly, so the page index is not advanced and the same page is
                // requested again.
                ShopListViewPage.this.retryOnce();
                return null;
            }
        });

        getDataCenter().registerCallback("full", new MessageCallback() {
            @Override
            public Object onCalled(String key, @Nullable Object msg) {
                // In full mode the list padding is removed; both branches set the same background
                // color, and non-boolean payloads are ignored.
                if (msg instanceof Boolean) {
                    if ((boolean) msg) {
                        getRecyclerView().setPadding(0, 0, 0, 0);
                        getRecyclerView().setBackgroundColor(ResourceHelper.getColor(R.color.shop_tablayout_background_color));
                    } else {
                        getRecyclerView().setBackgroundColor(ResourceHelper.getColor(R.color.shop_tablayout_background_color));
                    }
                }
                return null;
            }
        });

        // This page is its own callback; onCalled handles only the back-to-top message.
        mOuterDataCenter.registerCallback("event_back_to_top", this);
        getRecyclerView().removeOnScrollListener(scrollListener);
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    private void setupChannelPage() {
        mPageObserver = new Observer<MagexResult>() {
            public void onChanged(@Nullable MagexResult result) {
                handleChannelPage(result);
            }

            // A null result, a non-zero top or response code, or an empty agent list all count as
            // failure. Failure reports no_shop, shows the error view with a refresh action and
            // hides loading; success hides the error view and passes the agent data to
            // onMoreDataLoaded.
            public void handleChannelPage(@Nullable final MagexResult result) {
                if (result == null || result.code != 0 || result.agentVo.response.code != 0
                        || result.agentVo.agentVOs == null || result.agentVo.agentVOs.size() <= 0) {
                    ShopListAgent.reportLoadFail("no_shop", "");
                    ShopListViewPage.this.onFailure(result.toLoadResult());
                    ShopListViewPage.this.onFinish();
                    return;
                }

                // Always true here, since every non-zero code returned above.
                if (result.code == 0) {
                    showErrorView(false);
                    shopListPresenter.onMoreDataLoaded(result.agentVo);

                    // 缓存推荐Tab的列表数据
                    if (RecommendListCache.isFeedsEnabled()
                            && "ELEME_HOME_RECOMMEND_LIST".equals(mPageCode)) {
                        // Recommend-tab data is saved so a later requestShopList can show it
                        // before the network answers.
                        RecommendListCache.saveListCache(result.agentVo);
                    }
                }
                onFinish();
            }
        };
        // Registered through observeTransform, a different presenter channel from the
        // observeHomeTab channel used in setupShopList.
        shopListPresenter.observeTransform(mPageObserver);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (shopListPresenter != null) {
            shopListPresenter.trackExposure();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (shopListPresenter != null) {
            // Removes the same instances created in the setup methods; the back-to-top callback is
            // then unregistered from the outer DataCenter, which must still be set.
            shopListPresenter.removeObservers(mPageObserver, mShopListObserver);
        }
        mOuterDataCenter.unregisterCallback("event_back_to_top", this);
    }

    @Override
    public void clearCache(){
        // Clearing is only requested here, as a message; this class registers no handler for it.
        getDataCenter().sendMessage("shop_list_clear_cache", null);
    }

    private void setupShopList() {
        mShopListObserver = new Observer<MagexResult>() {
            @Override
            public void onChanged(@Nullable MagexResult result) {
                handleShopList(result);
            }

            public void handleShopList(@Nullable MagexResult result) {
                // mLoading is cleared first, on success and failure alike, so the next loadMore is
                // accepted right away instead of waiting out the gap.
                mLoading = false;

                // 更新Edge模块的loading状态
                if ("ELEME_HOME_RECOMMEND_LIST".equals(mPageCode)) {
                    EdgeRerankManager.isLoading = mLoading;
                }

                if (result == null || result.code != 0) {
                    // On failure hasMore is forced true so paging can be attempted again, and only
                    // the error code is sent, with no error view, so items already shown stay
                    // visible.
                    LoadResult2 errorResult = result.toLoadResult();
                    errorResult.setHasMore(true);
                    ShopListViewPage.this.onLoadFailure(errorResult);
                    onFinish();
                    return;
                }

                if ( result.code == 0) {
                    showErrorView(false);
                    // Read before notifyShopListUpdate, so the cache step below uses the mode as
                    // it was before this response was applied.
                    final boolean isReplaceMode = shopListPresenter.isReplaceMode();
                    // apply response
                    shopListPresenter.notifyShopListUpdate(result.agentVo.response, isPageSelected());

                    // 替换模式下缓存推荐Tab的列表数据
                    if (isReplaceMode && RecommendListCache.isFeedsEnabled()
                            && "ELEME_HOME_RECOMMEND_LIST".equals(mPageCode)) {
                        RecommendListCache.saveListCache(result.agentVo);
                    }
                }
                onFinish();
            }
        };

        shopListPresenter.observeHomeTab(mShopListObserver);
    }

    /**
     * Defaults to true, so a filter change scrolls back to the top unless turned off.
     */
    private boolean mStickyToTopWhenFilterChange = true;

    public void setStickyToTopWhenFilterChange(boolean stickyToTopWhenFilterChange) {
        this.mStickyToTopWhenFilterChange = stickyToTopWhenFilterChange;
    }

    /**
     * Scrolls the parent and this list to the top, swallowing any exception such as a missing
     * parent engine. It then resets paging, applies the filter and reloads. showLoading(false,
     * false) takes the non-skeleton branch, so the skeleton is hidden during a filter reload.
     */
    @Override
    public void onOptionFilterChanged(FilterParams filterParams) {

        if (mStickyToTopWhenFilterChange) {
            try {
                magexEngine.getParentEngine().getDataCenter().sendMessage("scroll_to_position", null);
                getRecyclerView().scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        shopListPresenter.refreshPageData();
        shopListPresenter.setFilter(filterParams);
        showLoading(false, false);
        shopListPresenter.reloadPage();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The skeleton is destroyed and hidden here, and the next skeleton showLoading makes it
        // visible again.
        if (mSkeletonView != null) {
            mSkeletonView.destroy();
            mSkeletonView.setVisibility(GONE);
        }
    }


    @Override
    public void showLoading() {
        showLoading(true, true);
    }

    @Override
    public void showLoading(boolean showLoading) {
        showLoading(showLoading, true);
    }

    /**
     * The skeleton replaces the base loading only when it exists, which requires setPageCode, and
     * loading is requested. Otherwise the base class handles the call and any skeleton is hidden.
     */
    @Override
    public void showLoading(boolean showLoading, boolean showCenter) {
        if (mSkeletonView != null && showLoading) {
            mSkeletonView.show(mAlscSkeletonModel);
            mSkeletonView.setVisibility(VISIBLE);
        } else {
            super.showLoading(showLoading, showCenter);
            if (mSkeletonView != null) {
                mSkeletonView.setVisibility(GONE);
            }
        }
    }

    private void loadMore(final String from) {
        if (LOADING_FROM_EDGE_REFRESH.equals(from)) {
            EdgeHomeReporter.logInfo("EDRefresh", "load more, from:" + from);
        }

        // For example, a load starts at t=0; a call at t=1000 is rejected, while a call at t=3500
        // proceeds even if the first load has not finished.
        if (mLoading && (System.currentTimeMillis() - mLastLoadingTime < LOADING_TIME_GAP)) {
            Log.i("ShopListViewPage", "loadMore reject, is loading");
            return;
        }

        mLoading = true;

        // 更新Edge模块的loading状态
        if ("ELEME_HOME_RECOMMEND_LIST".equals(mPageCode)) {
            // Mirrors the loading flag into a static field for the recommend tab; the shop list
            // observer sets it back to false.
            EdgeRerankManager.isLoading = mLoading;
        }

        mLastLoadingTime = System.currentTimeMillis();

        // Only the retry source keeps the current page index; every other source, including the
        // empty string, advances it.
        final boolean shouldReset = !TextUtils.equals(LOADING_FROM_LOAD_RETRY, from);

        if (shopListPresenter.hasMoreData()) {
            if (shouldReset) {
                shopListPresenter.incrementPageIndex();
            }
            present();
        } else {
            // When the presenter reports no more data, the page is still advanced and requested,
            // but 300 ms later on the main handler instead of at once.
            final int delayTime = 300;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shouldReset) {
                        shopListPresenter.incrementPageIndex();
                    }
                    present();
                }
            }, delayTime);
        }
    }

    private void retryOnce() {
        present();
    }

    private void refresh() {
        // Paging is reset before the request so the first page is fetched again.
        shopListPresenter.refreshPageData();
        requestShopList();
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    private void requestShopList() {
        // Loading is shown only in replace mode, and for the recommend tab only if no cached list
        // is being shown; outside replace mode the request runs with no loading indicator.
        if (shopListPresenter.isReplaceMode()) {
            // 推荐Tab优先使用缓存列表
            if ("ELEME_HOME_RECOMMEND_LIST".equals(mPageCode)) {
                EdgeRerankManager.isLoading = false;
                // The cached list is delivered through onDataLoaded and loading is hidden without
                // a skeleton. Unless in cache-only mode, the cache loading flag is cleared, and
                // 1.5 s later exposure optimization is enabled and the cache cleared, after the
                // network page below has started.
                if (RecommendListCache.isFeedsEnabled() && RecommendListCache.isLoading()) {
                    RecommendListCache.loadCachedList(new RecommendListCache.ListCallback() {
                        @Override
                        public void onLoaded(AgentResult result) {
                            shopListPresenter.onDataLoaded(result);
                            onFinish();
                        }
                    });
                    if (!isCache) {
                        RecommendListCache.setLoading(false);
                        MainHandler2.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ExposureOptimizer.setEnabled(true);
                                RecommendListCache.clearCache();
                            }
                        }, 1500L);
                    }
                } else {
                    showLoading();
                }
            } else {
                showLoading();
            }
        }
        // In cache-only mode nothing is requested from the network.
        if (!isCache) {
            shopListPresenter.loadNextPage();
        }
    }

    private void showLocalCache() {
        // Showing the local cache here only resets the presenter's filter.
        shopListPresenter.resetFilter();
    }

    private SortFilterView getSortFilterView() {
        return SortFilterView.getSortFilterView(this);
    }


    private void onFinish() {
        hideLoading();
    }

    /**
     * The error view's click sends shop_list_refresh, which onInit routes to refresh, so tapping
     * it resets paging and loads again.
     */
    private void onFailure(LoadResult2 loadResult2) {
        NoShopBinder.bindNoShopView(loadResult2, (HomeNoShopView)getErrorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataCenter().sendMessage("shop_list_refresh", null);
            }
        });
        showErrorView(true);
        getDataCenter().sendMessage("shop_list_error_code", loadResult2);
    }

    private void onLoadFailure(LoadResult2 loadResult2) {
        // Unlike onFailure, this only reports the error code and leaves the current content and
        // error view state alone.
        getDataCenter().sendMessage("shop_list_error_code", loadResult2);
    }

    public String getPageCode() {
        return mPageCode;
    }

    /**
     * initSketch runs only once per view, so the page code set on the first call decides the
     * skeleton key; later calls change mPageCode but not the skeleton.
     */
    public void setPageCode(String pageCode) {
        mPageCode = pageCode;
        initSketch(getContext());
    }

    @Override
    public Object onCalled(String message, Object data) {
        // Any other message is ignored; the return value is always null.
        if ("event_back_to_top".equals(message)) {
            getRecyclerView().scrollToPosition(0);
        }
        return null;
    }

    public void appear() {

    }

    public void disappear() {

    }


    /**
     * Spaces two-column staggered cells. For example, with spacing 8 dp and the 12 dp margin, a
     * left-column cell gets 12 left, 4 right and 8 bottom, and a right-column cell gets 4 left, 12
     * right and 8 bottom. Full-span cells and views from an empty adapter get no offsets, and the
     * top offset is always 0.
     */
    public static class RecommendItemDecoration extends RecyclerView.ItemDecoration{

        private int spacing;

        public RecommendItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                int margin = ScreenUtil2.dpToPxRounded(12f);;
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                if (parent.getAdapter().getItemCount() > 0) {
                    // The span index comes from the layout params, so the column decision follows
                    // the manager's current assignment, which is why span assignments are
                    // invalidated elsewhere when items move.
                    int spanIndex = params.getSpanIndex();
                    // 通栏条目不留间距
                    if (params.isFullSpan()) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        if (spanIndex == 0) {
                            outRect.set(margin, 0, spacing / 2, spacing);
                        } else {
                            outRect.set(spacing / 2, 0, margin, spacing);
                        }
                    }
                }
            }
        }
    }

}
