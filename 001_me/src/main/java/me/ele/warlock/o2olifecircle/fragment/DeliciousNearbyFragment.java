/*
 * Shows a nearby-content feed in a RecyclerView and receives the presenter's load results through
 * the tab callback interface. The view setup creates the presenter, and that setup has to run
 * before lazyLoad, resume or scroll handling, because all of them dereference it. Refreshes start
 * from lazy loading, swipe-to-refresh, resuming after an address change, a single tap on the tab,
 * a screen-width change and the retry buttons on the error panels. Each success is serialized to
 * JSON and handed to an optional local-data delegate. The RecyclerView, adapter, refresh layout,
 * error view and address-changed flag are inherited fields shared with the base fragment.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.adapter.DeliciousRecommendAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.fragment.delegate.DeliciousNearbyLocalDataDelegate;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTabCallBack;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.presenter.DeliciousShortVideoPresenter;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;

public class DeliciousNearbyFragment extends BaseDeliciousTabFragment implements IDeliciousTabCallBack {

    private final String LOG_TAG = "DeliciousVideoFragment";
    DeliciousShortVideoPresenter mPresenter;
    public boolean mhasCache;
    /**
     * Volatile so that a delegate set from another thread is seen by onSuccess. It may stay null,
     * in which case results are not handed off.
     */
    private volatile DeliciousNearbyLocalDataDelegate mDeliciousNearbyLocalDataDelegate;

    private boolean isMtopInProcess;
    boolean isTrackScrolled;
    /**
     * Starts at 0, so the first configuration change that reports a nonzero width always counts as
     * a width change.
     */
    private int mLastScreenWidth;

    public void setDeliciousNearbyLocalDataDelegate(DeliciousNearbyLocalDataDelegate mDeliciousNearbyLocalDataDelegate) {
        this.mDeliciousNearbyLocalDataDelegate = mDeliciousNearbyLocalDataDelegate;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTagTab("附近");
    }

    /**
     * The adapter is attached and the presenter created here. A presenter call reached before this
     * point would hit a null field.
     */
    @Override public void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);

        recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger paging or the one-time report.
                if (dy > 0) {
                    // Loads more once the last visible item is within five of the end. With 20
                    // items, this fires when position 15 or later is visible. It also needs more
                    // pages, no request in flight and at least 6 items, so a short list of 5
                    // (threshold 0) never pages from scrolling.
                    if (RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerviewMain) >=
                        (mAdapter.getItemCount() - 5)
                        && mPresenter.hasMoreData() && !mPresenter.isMtopInWork()
                        && mAdapter.getItemCount() >= 6) {
                        mPresenter.loadMoreData();
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                    }
                }

                // The flag is never cleared in this class, so the click event is reported at most
                // once per fragment instance.
                if (!isTrackScrolled && dy > 0) {
                    isTrackScrolled = true;

                    //首次向下滑动时上报一次埋点
                    me.ele.base.utils.UTTrackerUtil.trackClick(
                        "a13.b18898.c47653.d107246",
                        new HashMap(),
                        new me.ele.base.utils.UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "c47653";
                            }

                            @Override
                            public String getSpmd() {
                                return "d107246";
                            }
                        });
                }

            }

        });

        mAdapter.setCurrentTabInfo(DeliciousTabInfo.TAB_NEARBY);
        recyclerviewMain.setAdapter(mAdapter);
        mPresenter = new DeliciousShortVideoPresenter(getActivity(), this);
        mPresenter.setTabInfo(DeliciousTabInfo.TAB_NEARBY);
        // The loading state shows before any data request starts. The first request comes later,
        // from lazyLoad.
        showLoading();

        initSwipeRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the inherited address flag is set. The flag is cleared afterwards in
        // either case, so the next resume does not refresh again.
        if (isAddressChanged) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "切换地址后再次刷新");
            mAdapter.showDefaultViews();
            showLoading();
            hideErrorView();
            // Skips starting a second request if one is already in flight. The loading state stays
            // visible until that request's callback arrives.
            if (!mPresenter.isMtopInWork()) mPresenter.autoRefreshData();
        }
        isAddressChanged = false;
    }

    private void initSwipeRefresh() {
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner is the progress indicator here, so the full-page
                // loading view is hidden instead of shown.
                hideLoading();
                hideErrorView();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override public void lazyLoad() {
        super.lazyLoad();

        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "真香附近老容器懒加载");
        // Tries to fill the list from locally stored data before the network refresh below
        // replaces it.
        mPresenter.tryToLoadDataFromLocal();
        me.ele.wp.apfanswers.AnswersClient.getInstance().logEvent("ELEME_DELICIOUS_NEARBY", new HashMap<String, Object>() {
            {
                put("type", "oldMist");
            }
        }, null);
        hideErrorView();
        showLoading();
        mPresenter.autoRefreshData();
    }

    @Override
    public DeliciousRecommendAdapter getDeliciousAdapter() {
        return mAdapter;
    }

    @Override
    public void onSuccess(MainPageDataLife mainPageDataLife, boolean isRefreshOrLoadMore) {
        // Every success clears the loading, error and spinner states first, whichever branch
        // follows.
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        if (mDeliciousNearbyLocalDataDelegate != null) {
            // The response is persisted before the empty check, so an empty result is also handed
            // to the delegate.
            mDeliciousNearbyLocalDataDelegate.setData(JSON.toJSONString(mainPageDataLife));
        }
        refreshLayout.setRefreshing(false);
        closeAnimations();
        // An empty or null block list shows the empty-content panel only when the flag is true.
        // When the flag is false, empty blocks still go to the adapter.
        if (isRefreshOrLoadMore && (mainPageDataLife.blocks == null || mainPageDataLife.blocks.size() == 0)) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "onSuccess block为空列表");
            showTppRecommendEmptyErr();
        } else {
            if (mAdapter != null) {
                mAdapter.setAdapterData(mainPageDataLife, isRefreshOrLoadMore, mPresenter.hasMoreData());
            }
            if (isRefreshOrLoadMore) {
                // A result that arrives with the flag set moves the list back to the top.
                recyclerviewMain.scrollToPosition(0);
            }
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    @Override
    public void showNetworkError() {
        // Each error panel below starts with the shared error logic, turns off the negative button
        // and gives the positive button its own action.
        doCommonErrorLogic();
        flEleErrorview.setErrorType(1);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756591));

        // Retry does not check for a request in flight, unlike onResume.
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了右侧按钮 重新加载");
                hideErrorView();
                showLoading();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void showNoSupply() {
        doCommonErrorLogic();
        flEleErrorview.setErrorType(2);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setErrorTitle(getResources().getString(2131756136));
        flEleErrorview.setErrorSubtitle(getResources().getString(2131756135));
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756134));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 推荐商家");
                // This button opens a scheme URL through the scheme service instead of reloading
                // the feed.
                SchemeService.getInstance().process("https://faas.example/recommend-shop/created");
            }
        });
    }

    @Override
    public void showTppRecommendEmptyErr() {
        doCommonErrorLogic();
        flEleErrorview.setErrorType(3);
        flEleErrorview.setVisibility(View.VISIBLE);
        // The subtitle is set to an empty string so no text from an earlier error state remains.
        flEleErrorview.setErrorTitle("附近的商家还没有发布内容噢");
        flEleErrorview.setErrorSubtitle("");
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756591));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                hideErrorView();
                showLoading();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void showDefaultErrorView() {
        doCommonErrorLogic();
        flEleErrorview.setErrorType(0);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756591));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                hideErrorView();
                showLoading();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void showNoGpsErrorView() {
        doCommonErrorLogic();
        flEleErrorview.setErrorType(8);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756130));

        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "手动定位");
                // This button routes to the address-change page rather than retrying the load.
                me.ele.navigation.route.Router.from(getActivity(), "eleme://change_address").start();
            }
        });
    }

    @Override
    public void showEleLimitError() {
        doCommonErrorLogic();
        // Uses the same error type as the default view but adds its own title and subtitle.
        flEleErrorview.setErrorType(0);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setErrorTitle(getResources().getString(2131756132));
        flEleErrorview.setErrorSubtitle(getResources().getString(2131756131));
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756591));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                hideErrorView();
                showLoading();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged orientation:" +
            newConfig.orientation + ", screenWidth:" + screenWidth);
        // Refreshes only when the pixel width actually changes. A rotation that leaves the width
        // unchanged does not reload the list.
        if (screenWidth != mLastScreenWidth) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged newScreenWidth:"
                + screenWidth + ", lastScreenWidth:" + mLastScreenWidth);
            // Runs the tab-tap refresh so the staggered layout is rebuilt for the new width.
            onDeliciousSingleClick();

            mLastScreenWidth = screenWidth;
        }
    }

    @Override
    public void onDeliciousSingleClick() {
        super.onDeliciousSingleClick();

        // Does nothing on an empty list, while a request is running or while the list is
        // scrolling. A tap during a fling is ignored rather than interrupting it.
        if (mAdapter.getItemCount() != 0 && !mPresenter.isMtopInWork()) {
            if (recyclerviewMain.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerviewMain.stopScroll();
                // The jump to the top only happens with a staggered grid layout manager. Other
                // layout managers keep their position, but the refresh still runs.
                if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0,
                        0);
                }
                // Shows the swipe spinner, which onSuccess clears with setRefreshing(false).
                refreshLayout.setRefreshing(true);
                mPresenter.autoRefreshData();
            }
        }
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public String getSpmb() {
        return super.getSpmb();
    }

    @Override
    public void showToast(int msgId) {
        // A toast appears only when the resource text for msgId is non-empty.
        if (getResources() != null && !TextUtils.isEmpty(getResources().getString(msgId))) {
            NaiveToast.makeText(getResources().getString(msgId), 1500)
                .show();
        }
    }

    @Override
    public String getAppPushContentId() {
        // Uses the interface's default implementation instead of anything from the base fragment.
        return IDeliciousTabCallBack.super.getAppPushContentId();
    }
}
