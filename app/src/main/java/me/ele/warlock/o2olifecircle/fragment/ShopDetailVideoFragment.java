/*
 * Shows a shop's video list in a vertical RecyclerView and plays one video at a time. onCreate
 * builds the presenter, adapter and play helper from the shop id argument. The presenter calls
 * back into this class through onSuccess and the show/hide methods, which fill the adapter or put
 * up loading, error and empty views. Visibility from onResume, onPause and setUserVisibleHint is
 * folded into a three-value exposure state, so play and pause fire only on real transitions.
 * Playback is re-checked after each layout pass and whenever scrolling settles, and scrolling down
 * near the end requests the next page.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.MainHandler;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.adapter.ShopDetailVideoAdapter;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousShopDetailVideoCallBack;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.presenter.ShopDetailVideoPresenter;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;
import me.ele.warlock.o2olifecircle.utils.ShopVideoPlayHelper;

/**
 * @desc 店铺详情页，视频tab
 */
public class ShopDetailVideoFragment extends LoadingPagerFragment implements IDeliciousShopDetailVideoCallBack {
    private final String LOG_TAG = "ShopDetailVideoFragment";

    // UI
    RecyclerView recyclerviewMain;
    EleErrorView flEleErrorview;

    // 数据层
    private ShopDetailVideoPresenter mPresenter;
    private ShopDetailVideoAdapter mAdapter;
    private String mShopId;

    // 播放控制
    private ShopVideoPlayHelper mPlayHelper;

    /**
     * 页面三种状态
     */
    private final int PAGE_DEFAULT_STATE = 0;
    private final int PAGE_SHOW_STATE = 1;
    private final int PAGE_HIDE_STATE = 2;
    /**
     * Starts at the default state so the first show notification always triggers play;
     * notifyPageShow and notifyPageHide then move it between the show and hide states.
     */
    private int mExpoNotifyState = PAGE_DEFAULT_STATE;

    /**
     * 记录上次的选中状态
     */
    private boolean mLastVisibleState = false;

    /**
     * 实例化方法
     */
    public static ShopDetailVideoFragment getInstance(String shopId) {
        // The shop id travels in the arguments bundle so onCreate can read it back, including
        // after the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopId);
        ShopDetailVideoFragment shopDetailFragment = new ShopDetailVideoFragment();
        shopDetailFragment.setArguments(bundle);
        return shopDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (null != arguments) {
            // A missing key yields an empty id; if there are no arguments at all, mShopId stays
            // null and is passed as-is to the adapter and presenter.
            mShopId = arguments.getString("shop_id", "");
        }

        setContentView(R.layout.life_delicious_shopdetail_video_fragment);

        // The presenter gets this fragment as its callback, so its results arrive in onSuccess and
        // the view-state methods below.
        mPresenter = new ShopDetailVideoPresenter(this);
        mAdapter = new ShopDetailVideoAdapter(getActivity(), mShopId);
        mPlayHelper = new ShopVideoPlayHelper();
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        recyclerviewMain = view.findViewById(R.id.recyclerview_main);
        flEleErrorview = view.findViewById(R.id.fl_ele_errorview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // Posting defers the check until the current layout pass has finished, so item
                // visibility is measured on final positions; the check runs only when the list
                // reports scrollY of 0.
                MainHandler.mainHandler.post(() -> {
                    // 此处先触发首次播放，布局的绘制完成后才知道是否完全露出
                    if (recyclerviewMain.getScrollY() == 0) {
                        triggerPlayLogic();
                    }
                });
            }
        };

        recyclerviewMain.setItemAnimator(null);
        recyclerviewMain.setLayoutManager(mLayoutManager);
        recyclerviewMain.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets an 8dp gap above it and no offset on the other sides.
                outRect.top = CommonUtils.dp2Px(8f);
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
            }
        });
        recyclerviewMain.setAdapter(mAdapter);
        recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Play is re-evaluated only once the list stops, because triggerPlayLogic rejects
                // any non-idle scroll state anyway.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainHandler.mainHandler.post(() -> {
                        triggerPlayLogic();
                    });
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy >= 0 skips upward scrolls, so paging only happens while moving toward the
                // end.
                if (dy >= 0) {
                    // 滑动到底部前，开始加载更多
                    int lastVisibleItemIndex = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerviewMain);
                    // Loads the next page once the last visible item is within five of the end;
                    // with 20 items, that is when position 15 shows. It also requires more data,
                    // no request in flight, and at least 6 items.
                    if (lastVisibleItemIndex >= mAdapter.getItemCount() - 5 && mPresenter.hasMoreData() && !mPresenter.isMtopInWork() && mAdapter.getItemCount() >= 6) {
                        mPresenter.loadMoreData(mShopId);
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                    }
                }
            }
        });
    }

    @Override
    protected void onContentViewPresent(View view) {
        // 请求数据
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onContentViewPresent 请求数据" + mShopId);
        // The first page is requested when the content view is presented, not in onCreate.
        mPresenter.autoRefreshData(mShopId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report visibility only while this tab is the user-visible one, so a
        // hidden tab in a pager neither plays nor pauses here.
        if (getUserVisibleHint()) {
            notifyPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            notifyPageHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on a change from the last hint and only once the view exists. The hint is
        // still recorded when the view is null, so the onResume path handles that first show.
        if (mLastVisibleState != isVisibleToUser && getView() != null) {
            if (isVisibleToUser) {
                notifyPageShow();
            } else {
                notifyPageHide();
            }
        }
        mLastVisibleState = isVisibleToUser;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    private void notifyPageShow() {
        // Playback starts only when coming from the default or hidden state; a repeated show keeps
        // the state and does nothing else.
        if (mExpoNotifyState == PAGE_DEFAULT_STATE || mExpoNotifyState == PAGE_HIDE_STATE) {
            mExpoNotifyState = PAGE_SHOW_STATE;
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, " 店铺详情页-视频页曝光通知显示, 播放视频");
            triggerPlayLogic();
        } else {
            // 已经显示了，不处理
            mExpoNotifyState = PAGE_SHOW_STATE;
        }
    }

    private void notifyPageHide() {
        // Pauses only when leaving the shown state; a hide from the default state just records the
        // hidden state.
        if (mExpoNotifyState == PAGE_SHOW_STATE) {
            mExpoNotifyState = PAGE_HIDE_STATE;
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, " 店铺详情页-视频页曝光通知隐藏，暂停播放");
            triggerPauseLogic();
        } else {
            mExpoNotifyState = PAGE_HIDE_STATE;
        }
    }

    protected boolean isCurrentVisible() {
        // Both the exposure state and the framework's isVisible must agree before playback is
        // allowed.
        return mExpoNotifyState == PAGE_SHOW_STATE && isVisible();
    }

    @Override
    public ShopDetailVideoAdapter getAdapter() {
        return mAdapter;
    }

    /**************** 数据加载状态 ****************/
    @Override
    public void onSuccess(CommonDynamicResponse res, boolean isLoadMore) {
        hideLoading();
        hideErrorView();
        // isLoadMore and the presenter's has-more flag are passed through to the adapter
        // unchanged.
        mAdapter.setAdapterData(res, isLoadMore, mPresenter.hasMoreData());
    }

    /**************** 页面状态展示 ****************/
    @Override
    public void showCustomLoading() {
        this.showLoading(false);
    }

    @Override
    public void hideCustomLoading() {
        hideLoading();
    }

    @Override
    public void hideErrorView() {
        flEleErrorview.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultErrorView() {
        // Resets the adapter before showing the error overlay. The retry button hides the overlay,
        // shows loading and reruns the same request as onContentViewPresent.
        mAdapter.showDefaultViews();
        flEleErrorview.setErrorType(0);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                hideErrorView();
                showCustomLoading();
                mPresenter.autoRefreshData(mShopId);
            }
        });
    }

    @Override
    public void showEmptyErrorView() {
        mAdapter.showDefaultViews();
        flEleErrorview.setErrorType(2);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setErrorTitle("暂无符合条件的视频");
        flEleErrorview.setErrorSubtitle("");
    }

    @Override
    public void showToastMessage(String message) {
        // Skips empty messages, and skips the toast when the activity is gone or destroyed.
        if (!TextUtils.isEmpty(message) && getActivity() != null && !getActivity().isDestroyed()) {
            NaiveToast.makeText(message, 1500).show();
        }
    }

    /**************** 播放 ****************/
    private void triggerPlayLogic() {
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayLogic");
        // Play requires an attached, idle list, the page currently exposed, at least one visible
        // item and both helper switches on. Otherwise the call does nothing, and a later layout,
        // scroll-idle or show event tries again.
        if (recyclerviewMain != null
                && recyclerviewMain.isAttachedToWindow()
                && recyclerviewMain.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && isCurrentVisible()
                && RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerviewMain) >= 0
                && ShopVideoPlayHelper.isJarvisEnabled()
                && ShopVideoPlayHelper.isShortVideoPlayEnabled()) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayLogic execute");
            mPlayHelper.triggerPlayOneVideo(recyclerviewMain);
        }
    }

    private void triggerPauseLogic() {
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseLogic ");
        // Pause checks fewer conditions than play and does not require exposure, since it is
        // called as the page hides.
        if (recyclerviewMain != null && recyclerviewMain.isAttachedToWindow()
                && recyclerviewMain.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && ShopVideoPlayHelper.isJarvisEnabled()) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseLogic execute");
            mPlayHelper.triggerPauseVideoPlay(recyclerviewMain);
        }
    }
}
