/*
 * Shows one channel's shop list inside a loading/error layout, fetching pages from the injected
 * ShopBiz with the sift factor id, activity id, rank id, current filter, pager and content mark
 * info. The first request runs once the content view is presented; later requests come from
 * scrolling near the end or from a filter change, and the request type only decides which loading
 * UI is shown. Each response first flushes pending exposures, then replaces the rank id, clears
 * the exposure map and hands the result to the adapter. Tab-layout offset updates move the sticky
 * layout and pinned views; before the page is presented, the offset is stored and applied on the
 * first layout pass.
 */
package me.ele.shopping.ui.shops.cate2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import me.ele.base.e.ResponseCallback;
import me.ele.base.e.NetworkError;
import me.ele.base.e.ParseError;
import me.ele.base.e.Pager;
import me.ele.base.e.ServerError;
import me.ele.base.e.TimeoutError;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.filterbar.filter.FilterConfig;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.ShopTracker;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.Factor;
import me.ele.shopping.biz.model.ShopListResult2;
import me.ele.shopping.ui.holderfeedback.FeedbackHelper;
import me.ele.shopping.ui.holderfeedback.FeedbackHolder;
import me.ele.shopping.ui.shops.cate.CatePage;
import me.ele.shopping.ui.shops.cate.ChannelHost;
import me.ele.shopping.ui.shops.cate.PinnedViewHelper;
import me.ele.shopping.ui.shops.cate.RequestType;
import me.ele.shopping.ui.shops.cate.SortFilterUtils;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.widget.LoadMoreListener;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;

public class ChannelPage extends ContentLoadingWithErrorLayout implements FilterConfig.FilterListener, ChannelHost, CatePage, ContentHost {
    /**
     * Shared by the pager and the load-more listener, so both count items in the same page length.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set only by newInstance; request, trackExpose and the filter callbacks dereference it, so a
     * page built with the bare constructor must not issue requests.
     */
    @NonNull
    FilterConfig mFilterParameter;
    Pager mPagingParam = new Pager(PAGE_SIZE);
    ChannelAdapter mAdapter;
    LoadingDialogHelper mLoadingDialogHelper;

    @Inject
    public
    ShopBiz mShopBiz;

    @Inject
    public ShopTracker mUUIDManager;

    @BindView(R2.id.vList)
    public EMRecyclerView vList;
    @BindView(R2.id.vStickLayout)
    public FrameLayout vStickLayout;

    /**
     * Replaced from every successful response and sent back through getRankId on the next request
     * and with each exposure report.
     */
    String mRankId;

    /**
     * Filled by putExposureMap and flushed by trackExpose; insertion order is kept, and it is
     * cleared after each response and when another page hands over selection.
     */
    Map<ExposureTracker.ItemKey, Integer> mExposureMap = new LinkedHashMap<>();

    private Factor mSiftFactor;
    private ShopFilterModel mShopFilterModel;
    private int mTabLayoutOffset; // tabLayout 的偏移。
    private int mRecyclerInitOffset; // ChannelPage 需要在 onPresented 之后设置 offset。

    private LinearLayoutManager mLinearLayoutManager;
    private PinnedViewHelper mPinnedViewHelper;
    private String mMarshActivityId;
    private ExposureTracker mExposureTracker;
    private String mContentMarkInfo;
    String mTitle;

    /**
     * Use this instead of the bare constructor: mLoadingDialogHelper and mFilterParameter are read
     * by request and onFinish. factor must be non-null here because factor.c() is called, even
     * though request tolerates a null mSiftFactor.
     */
    public static ChannelPage newInstance(Context context, Factor factor, FilterConfig filterConfig, ShopFilterModel shopFilterModel, LoadingDialogHelper loadingDialogHelper, String marshActivityId, String title, String contentMarkInfo) {
        ChannelPage channelPage = new ChannelPage(context);
        channelPage.mSiftFactor = factor;
        channelPage.mShopFilterModel = shopFilterModel;
        channelPage.mLoadingDialogHelper = loadingDialogHelper;
        channelPage.mFilterParameter = filterConfig;
        channelPage.mFilterParameter.a().a(channelPage);
        channelPage.mFilterParameter.a(factor.c());
        channelPage.mFilterParameter.a(shopFilterModel);
        channelPage.mMarshActivityId = marshActivityId;
        channelPage.mTitle = title;
        channelPage.mContentMarkInfo = contentMarkInfo;
        return channelPage;
    }

    /**
     * vList and vStickLayout are dereferenced right after setContentView, so they must be non-null
     * by then.
     */
    public ChannelPage(Context context) {
        super(context);
        setContentView(R.layout.cate2_page);
        mExposureTracker = new ExposureTracker(getActivity());

        mPinnedViewHelper = new PinnedViewHelper(vList.getRecyclerView(), vStickLayout);
        mLinearLayoutManager = new LinearLayoutManager(context);
        vList.setLayoutManager(mLinearLayoutManager);

        mAdapter = new ChannelAdapter(this);
        mAdapter.a(new FeedbackHolder.FeedbackListener() {
            @Override
            public void a(int shopIndex, boolean feedbackAnimFinish) {
                // Adapter positions exclude list headers; with one header, a holder index of 5
                // becomes adapter index 4.
                shopIndex = shopIndex - vList.getHeaderViewsCount();

                // A finished animation goes to mAdapter.a; otherwise only that row is rebound with
                // the "feedback" payload.
                if (feedbackAnimFinish) {
                    mAdapter.a(shopIndex);
                } else {
                    mAdapter.notifyItemChanged(shopIndex, "feedback");
                }
            }
        });
        vList.setAdapter(mAdapter);

        vList.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Applies the offset saved by onTabLayoutOffsetUpdate while the page was not yet
                // presented, once. It is then zeroed so later layouts do not jump back to position
                // 1.
                if (mRecyclerInitOffset != 0) {
                    mLinearLayoutManager.scrollToPositionWithOffset(1, mRecyclerInitOffset);
                    mRecyclerInitOffset = 0;
                }
            }
        });

        vList.setOnMoreListener(new LoadMoreListener(vList, PAGE_SIZE) {
            @Override
            public void a(int pagemIndex) {
                // The pager takes the index from the listener before the request, so the query
                // asks for that page; RequestType.NONE shows neither the loading view nor the
                // dialog.
                mPagingParam.a(pagemIndex);
                request(RequestType.NONE);
            }
        });
        // Load-more fires when two items remain below the visible ones.
        vList.setItemsLeftToLoadMore(2);

        FeedbackHelper.a(vList.getRecyclerView());
    }

    @Override
    public void onContentViewPresent(View contentView) {
        // First load of the page, shown with the full-content loading view.
        request(RequestType.CONTENT);
    }

    /**
     * All request types send the same query; only the loading UI differs. A null sift factor is
     * sent as an empty id.
     */
    private void request(RequestType requestType) {
        if (requestType == RequestType.CONTENT) {
            showLoading();
        } else if (requestType == RequestType.DIALOG) {
            mLoadingDialogHelper.show();
        }

        mShopBiz.a(mSiftFactor != null ? mSiftFactor.a() : "", mMarshActivityId, getRankId(), mFilterParameter.f(), mPagingParam, mContentMarkInfo, new ResponseCallback<ShopListResult2>() {
            @Override
            public void onSuccess(ShopListResult2 shopListResult) {
                handleResponse(shopListResult);
            }

            public void handleResponse(ShopListResult2 shopListResult) {
                // Exposures are flushed before mRankId is overwritten, so they are reported with
                // the rank id of the list they were seen in.
                trackExpose();
                mRankId = shopListResult.d();
                mUUIDManager.a(this);
                mExposureMap.clear();

                mFilterParameter.a(shopListResult.b());

                // mPagingParam.f() picks the adapter path. When true, the track params are
                // attached and the result goes to mAdapter.b; otherwise only shopListResult.c()
                // goes to mAdapter.c.
                if (mPagingParam.f()) {
                    shopListResult.a(buildTrackParams());
                    mAdapter.b(mAdapter.a(shopListResult));
                } else {
                    mAdapter.c(mAdapter.a(shopListResult.c()));
                }
            }

            private Map<String, String> buildTrackParams() {
                Map<String, String> trackParams = new HashMap<>();
                trackParams.put("title", mTitle);
                // page_title is the hosting activity's title at response time.
                trackParams.put("page_title", ActivityUtils2.a(ChannelPage.this).getTitle().toString());
                return trackParams;
            }

            @Override
            public void onFinish() {
                // Both loading UIs are hidden whichever one the request showed.
                hideLoading();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ServerError error) {
                // When mPagingParam.f() is false, the default failure handling is skipped and the
                // list is left as it is.
                if (mPagingParam.f()) {
                    super.onFailure(error);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mPagingParam.f()) {
                    super.onFailure(error);
                }
            }

            @Override
            public void onFailure(ParseError error) {
                if (mPagingParam.f()) {
                    super.onFailure(error);
                }
            }

            @Override
            public void onFailure(TimeoutError error) {
                // Unlike the other failures, a timeout always shows error view 1, whatever the
                // pager state.
                if (mPagingParam.f()) {
                    super.onFailure(error);
                }
                showErrorView(1);
            }
        }.a(this).bind(ActivityUtils2.a(this)));
    }

    @Override
    public void onTabLayoutOffsetUpdate(CatePage source, int offset) {
        // Only a changed offset triggers work. The bounce progress is half the sort-filter bar
        // height plus half the offset: a 100 bar with offset 40 gives 50 + 20 = 70.
        if (mTabLayoutOffset != offset) {
            mTabLayoutOffset = offset;
            mAdapter.c();

            vStickLayout.setTranslationY(offset);
            mPinnedViewHelper.a(offset);
            offsetBounceProgress(SortFilterView.getSortFilterBarHeight() / 2 + offset / 2);

            // Not yet presented: the offset is kept for the layout listener, which scrolls once a
            // layout happens.
            if (!isPresented()) {
                //ChannelPage 需要在 onPresented 之后设置 offset。
                mRecyclerInitOffset = offset;
                return;
            }

            // When another page moved the tab layout, this list is aligned to the same offset.
            // That happens only if the offset is below the sum of the two SortFilterUtils values
            // and the list has scrolled less than the first of them.
            if (source != ChannelPage.this && offset < SortFilterUtils.a(getActivity(), getSiftFactor()) + SortFilterUtils.a(getSiftFactor())
                    && vList.getRecyclerView().computeVerticalScrollOffset() < SortFilterUtils.a(getActivity(), getSiftFactor())) {
                mLinearLayoutManager.scrollToPositionWithOffset(1, offset);
            }
        }
    }

    public void onPageDestroy() {
        // The final exposure flush must run before mUUIDManager.b(this), since trackExpose reads
        // mUUIDManager.c(this).
        trackExpose();
        mUUIDManager.b(this);
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    @Override
    public String getRankId() {
        return StringUtils2.i(mRankId);
    }

    @Override
    public String getUserEdgeFeature() {
        return null;
    }

    @Override
    public String getPvid() {
        return null;
    }

    @Override
    public String getPageTitle() {
        // Empty when no sift factor was given.
        return mSiftFactor != null ? mSiftFactor.b() : "";
    }

    @Override
    public String getTitle() {
        // Falls back to an empty title when the context yields no activity.
        Activity activity = ActivityUtils2.a(getContext());
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }

    @Override
    public Factor getSiftFactor() {
        return mSiftFactor;
    }

    @Override
    public FilterConfig getFilterParameter() {
        return mFilterParameter;
    }

    @Override
    public ShopFilterModel getShopFilterModel() {
        return mShopFilterModel;
    }

    @Override
    public PinnedViewHelper getPinnedViewHelper() {
        return mPinnedViewHelper;
    }

    @Override
    public void scrollToSortFilter() {
        // Stopping a running fling first keeps it from overriding the jump to the SortFilterItem
        // row. The one-pixel scrollBy is posted so it runs after the jump, in a later main-thread
        // message.
        vList.getRecyclerView().stopScroll();

        ((LinearLayoutManager) vList.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(mAdapter.a(mAdapter.a(SortFilterItem.class, 0)), mTabLayoutOffset);
        MainHandler.a.post(new Runnable() {
            @Override
            public void run() {
                vList.getRecyclerView().scrollBy(0, 1);
            }
        });
    }

    @Override
    public UUID getUUID() {
        return mUUIDManager.c(this);
    }

    @Override
    public void onOptionFilterChanged(FilterConfig filterConfig) {
        mPagingParam.b();
        mAdapter.c();
        SortFilterView sortFilterView = getSortFilterView();
        if (sortFilterView != null) {
            sortFilterView.setTranslationY(0);
        }
        request(RequestType.DIALOG);
    }

    @Override
    public SortFilterView getSortFilterView() {
        return SortFilterView.getSortFilterView(this);
    }

    @Override
    public void hideFeedbackView() {
        mAdapter.c();
    }

    @Override
    public void onPageSelected(CatePage oldPage) {
        // Runs only when selection comes from a different page and this one is presented. It
        // flushes and clears exposures and closes the sort-filter popup.
        if (oldPage != this && isPresented()) {
            trackExpose();
            mExposureMap.clear();
            SortFilterView sortFilterView = getSortFilterView();
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(true);
            }
        }
    }

    @Override
    public void trackExpose() {
        // Does not clear mExposureMap; callers clear it after flushing.
        mExposureTracker.a(mExposureMap, mUUIDManager.c(this), 2, String.valueOf(mFilterParameter.n()), getPageTitle(), getRankId());
    }

    @Override
    public void putExposureMap(ExposureTracker.ItemKey key, Integer value) {
        // A repeated key overwrites its value but keeps its first insertion position.
        mExposureMap.put(key, value);
    }
}
