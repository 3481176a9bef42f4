/*
 * Shows a two-column staggered feed of recommended shops inside a Magex tab page, and switches
 * between skeleton loading, the bound list and an error view. Calls must come in this order:
 * setFragment, then setPageCode, then onInit. onInit builds the presenter, gives it a page
 * observer and a shop-list observer, and registers event callbacks on the page's DataCenter (load
 * more, refresh, show cache, retry, full) and on the outer DataCenter (back to top). present()
 * starts a request. Each observer response binds data or reports an error, then hides loading.
 * Scroll position changes and errors are sent back out as DataCenter messages.
 */
package me.ele.homepage.view.component.elder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import me.ele.R;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.homepage.log.HomeLogger;
import me.ele.shopping.agent.ShopErrorHelper;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.viewmodels.ShopListError;
import me.ele.shopping.viewmodels.ShopListResponse;

/**
 * Implements MessageCallback itself only to receive event_back_to_top from the outer DataCenter.
 */
public class ElderRecommendViewPage extends MagexViewPage implements MessageCallback {

    /**
     * Both come from setFragment. onInit hands the fragment to the presenter and registers on
     * mOuterDataCenter, and destroy unregisters from it.
     */
    private Fragment fragment;
    private DataCenter mOuterDataCenter;

    // 错误提示
    private HomeNoShopView errorView;
    // 门店数据
    private Observer<ShopListResponse> mPageObserver;
    /**
     * Created in onInit; the event callbacks that use it are also registered there, so none can
     * fire before it exists.
     */
    private ElderRecommendPresenter presenter;
    private Observer<ShopListResponse> mShopListObserver;
    private String mPageCode;
    /**
     * Both stay null until setPageCode runs; until then showLoading falls back to the base loading
     * view.
     */
    private SkeletonModel mAlscSkeletonModel;
    private AlscSkeletonView mSkeletonView;


    public ElderRecommendViewPage(@NonNull Context context) {
        this(context, null);
    }

    public ElderRecommendViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElderRecommendViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the page with a vertical two-span staggered grid.
     * GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets items shift columns to close gaps, which can
     * leave per-column offsets stale.
     */
    public static ElderRecommendViewPage newInstance(MagexEngine magexEngine, Context context) {
        ElderRecommendViewPage elderRecommendViewPage = new ElderRecommendViewPage(context);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        final RecyclerView recyclerView = elderRecommendViewPage.getRecyclerView();
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        elderRecommendViewPage.setMagexEngine(magexEngine, staggeredGridLayoutManager);

        // 重新计算分割线和分列
        final Runnable reStroke = new Runnable() {
            public void run() {
                recyclerView.invalidateItemDecorations();
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
        };
        // Local handler for this listener only; it is separate from the instance field of the same
        // name.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecommendItemDecoration(DimenUtils.dp2px(8.0F)));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                    super.onScrollStateChanged(view, scrollState);
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // Returns one position per span, so there are two entries here.
                            // into[0] is the first fully visible item of column 0. For example,
                            // after scrolling back to the top and stopping, it is 0 or 1, and the
                            // spans are restroked.
                            int[] into = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                            if (into != null && into.length > 0 && (into[0] == 0 || into[0] == 1)) {
                                // Removing before posting keeps at most one pending restroke when
                                // several idle states arrive quickly.
                                handler.removeCallbacks(reStroke);
                                handler.post(reStroke);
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

        return elderRecommendViewPage;
    }

    /**
     * Runs only once. It adds a skeleton that fills the frame and keys its model by the name
     * home_shoplist_sketch.
     */
    private void initSketch(Context context) {
        if (this.mSkeletonView == null) {
            this.mSkeletonView = new AlscSkeletonView(context);
            this.mAlscSkeletonModel = new SkeletonModel("home_shoplist_sketch");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(this.mSkeletonView, layoutParams);
        }
    }

    private void initPresenter() {
        // Uses the inherited magexEngine and tab info; if setFragment has not run yet, a null
        // fragment is passed.
        presenter = new ElderRecommendPresenter(getContext(), magexEngine, getTabInfo());
        presenter.setFragment(fragment);
    }

    @Override
    public void present() {
        // Every request path funnels through here: loadMore, retryOnce, and the initial present.
        super.present();
        requestShopList();
    }

    @Override
    public View getErrorView() {
        // Created lazily and reused. onFailure casts it to HomeNoShopView, which holds because
        // only that type is ever stored.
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
        // The presenter must exist before the two setup methods, because both call
        // presenter.observe*.
        initPresenter();
        setupShopList();
        setupChannelPage();
        // Callbacks on the page's own DataCenter; each forwards to a private method and returns
        // null.
        getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                loadMore();
                return null;
            }
        });

        getDataCenter().registerCallback("shop_list_refresh", new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                refresh();
                return null;
            }
        });

        getDataCenter().registerCallback("shop_list_show_cache", new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                showLocalCache();
                return null;
            }
        });

        getDataCenter().registerCallback("shop_list_retry", new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                retryOnce();
                return null;
            }
        });

        // Only Boolean data is acted on. true clears padding and sets the background; false only
        // sets the background and keeps the current padding.
        getDataCenter().registerCallback("full", new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {
                if (data instanceof Boolean) {
                    boolean isFullScreen = (Boolean) data;
                    if (isFullScreen) {
                        getRecyclerView().setPadding(0, 0, 0, 0);
                        getRecyclerView().setBackgroundColor(ResourceUtils.getColor(R.color.shop_tablayout_background_color));
                    } else {
                        getRecyclerView().setBackgroundColor(ResourceUtils.getColor(R.color.shop_tablayout_background_color));
                    }
                }
                return null;
            }
        });

        // Paired with the unregister in destroy.
        mOuterDataCenter.registerCallback("event_back_to_top", this);

        // Removing first means a repeated onInit cannot attach the same listener twice.
        getRecyclerView().removeOnScrollListener(scrollListener);
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    private void setupChannelPage() {
        mPageObserver = new Observer<ShopListResponse>() {
            @Override
            public void onChanged(@Nullable ShopListResponse response ) {
                onResponse(response);
            }

            public void onResponse(@Nullable ShopListResponse response) {
                // Success needs a response with code 0, a nested result code of 0 and at least one
                // item. Otherwise the failure path logs no_shop and shows the error view. Both
                // paths hide loading.
                if (response != null && response.code == 0 && response.data.result.code == 0 && response.data.items != null && response.data.items.size() > 0) {
                    if (response.code == 0) {
                        showErrorView(false);
                        presenter.bindPage(response.data);
                    }
                    onFinish();
                } else {
                    HomeLogger.error("no_shop", "");
                    onFailure(response.getError());
                    onFinish();
                }
            }
        };
        presenter.observePage(mPageObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (presenter != null) {
            // Detaches both observers created in onInit; a null field is passed if its setup never
            // ran.
            presenter.removeObservers(mPageObserver, mShopListObserver);
        }
        mOuterDataCenter.unregisterCallback("event_back_to_top", this);
    }

    @Override
    public void clearCache() {
        // Clearing is delegated by message to whatever handles shop_list_clear_cache on this
        // DataCenter.
        getDataCenter().sendMessage("shop_list_clear_cache", null);
    }

    private void setupShopList() {
        mShopListObserver = new Observer<ShopListResponse>() {
            @Override
            public void onChanged(@Nullable ShopListResponse response) {
                onResponse(response);
            }

            public void onResponse(@Nullable ShopListResponse response) {
                // Unlike the page observer, this only checks code 0, not the items. It binds the
                // result along with whether this tab is selected.
                if (response != null && response.code == 0) {
                    if (response.code == 0) {
                        showErrorView(false);
                        presenter.bindShopList(response.data.result, isPageSelected());
                    }
                    onFinish();
                } else {
                    // Flags the error as a load failure and only broadcasts it; the error view is
                    // not shown on this path.
                    ShopListError error = response.getError();
                    error.setLoadFailure(true);
                    onLoadFailure(error);
                    onFinish();
                }
            }
        };
        presenter.observeShopList(mShopListObserver);
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        // The skeleton is destroyed and hidden but stays attached, so showLoading can show it
        // again with the same model.
        if (mSkeletonView != null) {
            mSkeletonView.destroy();
            mSkeletonView.setVisibility(GONE);
        }
    }

    @Override
    public void showLoading() {
        // Defaults isBlack to true, so a first-page request shows the skeleton whenever one
        // exists.
        showLoading(true, true);
    }

    @Override
    public void showLoading(boolean isBlack) {
        showLoading(isBlack, true);
    }

    @Override
    public void showLoading(boolean isBlack, boolean offsetStatusBar) {
        // The skeleton is used only when it exists and isBlack is true. Otherwise the base loading
        // view shows and the skeleton is forced hidden.
        if (this.mSkeletonView != null && isBlack) {
            this.mSkeletonView.show(this.mAlscSkeletonModel);
            this.mSkeletonView.setVisibility(VISIBLE);
        } else {
            super.showLoading(isBlack, offsetStatusBar);
            if (this.mSkeletonView != null) {
                this.mSkeletonView.setVisibility(GONE);
            }
        }
    }

    /**
     * If the presenter allows loading now, it advances and requests at once. If not, it waits 300
     * ms and then advances without checking again.
     */
    private void loadMore() {
        if (presenter.canLoadMoreNow()) {
            presenter.nextPage();
            present();
        } else {
            // 延迟 300ms 再加载下一页
            handler.postDelayed(new Runnable() {
                public void run() {
                    presenter.nextPage();
                    present();
                }
            }, 300L);
        }
    }

    private void retryOnce() {
        present();
    }

    private void refresh() {
        // Clears the presenter's paging state before requesting. The loading overlay appears only
        // if the presenter then reports the first page.
        presenter.reset();
        requestShopList();
    }


    private void requestShopList() {
        // Later pages request without the full loading overlay.
        if (presenter.isFirstPage()) {
            showLoading();
        }
        presenter.requestShopList();
    }

    private void showLocalCache() {
        presenter.showLocalCache();
    }

    private void onFinish() {
        hideLoading();
    }

    private void onFailure(ShopListError error) {
        // Clicking the error view sends shop_list_refresh, which the callback registered in onInit
        // routes to refresh().
        ShopErrorHelper.bindErrorView(error, (HomeNoShopView) getErrorView(), new OnClickListener() {
            public void onClick(View view) {
                getDataCenter().sendMessage("shop_list_refresh", null);
            }
        });
        showErrorView(true);
        // The same error is broadcast as shop_list_error_code on both failure paths.
        getDataCenter().sendMessage("shop_list_error_code", error);
    }

    private void onLoadFailure(ShopListError error) {
        getDataCenter().sendMessage("shop_list_error_code", error);
    }

    public String getPageCode() {
        return mPageCode;
    }

    public void setPageCode(String pageCode) {
        this.mPageCode = pageCode;
        // Setting a page code is what creates the skeleton view.
        initSketch(getContext());
    }

    /**
     * Starts as true. After each onScrolled it equals canScrollVertically(-1), meaning true when
     * the list can still scroll up.
     */
    private boolean listOnTop = true;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A message goes out only when the value changes. For example, on the first scroll
            // event at the top, true != false, so the value flips to false and false is sent.
            // After scrolling down, canScroll becomes true, it flips to true and true is sent.
            if (listOnTop != recyclerView.canScrollVertically(-1)) {
                listOnTop = !listOnTop;
                mOuterDataCenter.sendMessage("event_list_position_top", listOnTop);
            }
            // RecyclerView also calls onScrolled with dy 0 after layout passes that change the
            // visible range, so spans are restroked then. These posts are not deduplicated.
            if (0 == dy) {
                final Runnable refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.invalidateItemDecorations();
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                    }
                };
                handler.post(refreshRunnable);
            }
        }
    };

    /**
     * Main-thread handler shared by the delayed loadMore and by scrollListener.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Object onCalled(String event, Object args) {
        if ("event_back_to_top".equals(event)) {
            this.getRecyclerView().scrollToPosition(0);
        }
        return null;
    }

    public void disappear() {
    }

    /**
     * Gives the two columns outer edges of 12dp and an inner gap made of half the spacing from
     * each side. For example, with spacing 8dp at density 2 (16px), the left item gets 24, 0, 8,
     * 16 and the right item gets 8, 0, 24, 16. That makes a 16px gap between columns and 16px
     * below each item.
     */
    public static class RecommendItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public RecommendItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                int offsetEdge = DimenUtils.dp2px(12.0F);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                // With an empty adapter, outRect keeps whatever the base call set.
                if (parent.getAdapter().getItemCount() > 0) {
                    // With two spans, any index other than 0 falls into the second-column branch.
                    int index = layoutParams.getSpanIndex();
                    if (layoutParams.isFullSpan()) { // 占满整行的 item 不留间距
                        outRect.set(0, 0, 0, 0);
                    } else if (index == 0) { // 第一列
                        outRect.set(offsetEdge, 0, spacing / 2, spacing);
                    } else { // 第二列
                        outRect.set(spacing / 2, 0, offsetEdge, spacing);
                    }
                }
            }
        }
    }


}
