/*
 * Runs the "关注" (follow) tab of a staggered feed. It connects the RecyclerView, adapter and
 * swipe-refresh layout from BaseDeliciousTabFragment to a DeliciousRecommendPresenter set to
 * TAB_FOLLOW. The presenter reports back through IDeliciousTabCallBack, either with data in
 * onSuccess or through one of the show* error methods. Loads start from lazyLoad, pull-to-refresh,
 * a retry button, an address change seen in onResume, a re-tap of the tab, a change in screen
 * width, or scrolling near the end of the list. mPresenter is only created in
 * onFragmentViewCreated, so every other method that uses it relies on the view having been created
 * first.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.navigation.route.Navigator;
import me.ele.warlock.o2olifecircle.adapter.DeliciousRecommendAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTabCallBack;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.presenter.DeliciousRecommendPresenter;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;

public class DeliciousFocusFragment extends BaseDeliciousTabFragment implements IDeliciousTabCallBack {


    private final String LOG_TAG = "DeliciousFocusFragment";
    /**
     * Created in onFragmentViewCreated and stays null before that. The scroll listener, the
     * refresh listener and the retry buttons all read it lazily.
     */
    DeliciousRecommendPresenter mPresenter;

    //是否跟踪用户曾经滑动过feed， 只需要发一次统计信息，节省统计量
    boolean isTrackScrolled;


    /**
     * Screen width in pixels, first taken at view creation. onConfigurationChanged compares
     * against it so that only a real width change triggers a reload.
     */
    private int mLastScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab label handed to the base fragment.
        setTagTab("关注");
    }


    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the list is not moving up, the last visible position is
                // within five of the end, the presenter has more pages, no request is running and
                // there are at least 6 items. Example: with 20 items, reaching position 15
                // triggers the load. With 5 items the size check blocks it. The in-flight check
                // stops repeated onScrolled calls from starting duplicate requests.
                if (dy >= 0 && RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerviewMain) >= mAdapter.getItemCount() - 5 && mPresenter.hasMoreData() && !mPresenter.isMtopInWork() && mAdapter.getItemCount() >= 6) {
                    mPresenter.loadMoreData();
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                }
                // Sends the click event once per fragment instance, on the first downward scroll.
                // The flag is never reset.
                if (!isTrackScrolled && dy > 0) {
                    isTrackScrolled = true;
                    UTTrackerUtil.trackClick("a13.b18898.c47653.d107246", new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmd() {
                            return "d107246";
                        }

                        @Override
                        public String getSpmc() {
                            return "c47653";
                        }
                    });
                }
            }
        });
        // The adapter is given the follow tab before it is attached. The presenter is built with
        // this fragment as its callback, so its results come back to onSuccess and the show*
        // methods.
        mAdapter.setCurrentTabInfo(DeliciousTabInfo.TAB_FOLLOW);
        recyclerviewMain.setAdapter(mAdapter);
        mPresenter = new DeliciousRecommendPresenter(getActivity(), DeliciousFocusFragment.this);
        mPresenter.setTabInfo(DeliciousTabInfo.TAB_FOLLOW);
        showLoading();
        initSwipeRefresh();
        // Baseline width used by onConfigurationChanged.
        mLastScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the adapter to its default views and shows loading so the old address's feed is
        // not left on screen while the refresh runs. The flag is cleared afterwards either way, so
        // each address change causes one refresh.
        if (isAddressChanged) {
            //切换地址
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "切换地址后再次刷新");
            mAdapter.showDefaultViews();
            showLoading();
            hideErrorView();
            mPresenter.autoRefreshData();
        }
        isAddressChanged = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged orientation:" + newConfig.orientation + ", screenWidth:" + screenWidth);
        // A configuration change that leaves the width the same does nothing. A new width reuses
        // the tab re-tap refresh. That refresh may return early (empty list, request running, list
        // scrolling), but the width is still recorded, so the change is not retried later.
        if (screenWidth != mLastScreenWidth) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged newScreenWidth:" + screenWidth + ", lastScreenWidth:" + mLastScreenWidth);
            onDeliciousSingleClick();
            mLastScreenWidth = screenWidth;
        }
    }

    private void initSwipeRefresh() {
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh layout shows its own spinner, so the full-screen loading view is
                // hidden instead of shown.
                hideLoading();
                hideErrorView();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void lazyLoad() {
        // First-load path: clears any error view and shows the full loading state before asking
        // the presenter to refresh.
        super.lazyLoad();
        hideErrorView();
        showLoading();
        mPresenter.autoRefreshData();
    }

    @Override
    public DeliciousRecommendAdapter getDeliciousAdapter() {
        // Returns the adapter created by the base fragment.
        return mAdapter;
    }

    @Override
    public void onSuccess(MainPageDataLife mainPageDataEntity, boolean isRefreshOrLoadMore) {
        // Every loading indicator is cleared, whatever started the request. The presenter's
        // hasMoreData is passed to the adapter with the data. When the flag is true, the list also
        // jumps back to position 0.
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        refreshLayout.setRefreshing(false);
        closeAnimations();
        if (mAdapter != null) {
            mAdapter.setAdapterData(mainPageDataEntity, isRefreshOrLoadMore, mPresenter.hasMoreData());
        }
        if (isRefreshOrLoadMore) {
            recyclerviewMain.scrollToPosition(0);
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    @Override
    public void onDeliciousSingleClick() {
        super.onDeliciousSingleClick();
        // Nothing happens if there is no content, if a request is already running, or if the list
        // is still moving. This prevents a second concurrent request and avoids fighting a fling
        // in progress.
        if (mAdapter.getItemCount() == 0) {
            return;
        }
        if (mPresenter.isMtopInWork() || recyclerviewMain.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        recyclerviewMain.stopScroll();
        // Only a staggered layout manager is scrolled back to the top. With any other manager the
        // refresh still runs but the scroll position stays where it is.
        if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // This refresh does not come from a pull gesture, so the spinner is turned on by hand.
        // onSuccess turns it off.
        refreshLayout.setRefreshing(true);
        mPresenter.autoRefreshData();
    }

    @Override
    public void showNetworkError() {
        // Each error method runs the shared cleanup, then sets the error type, visibility and
        // buttons on the one shared error view. Here the retry button repeats the lazyLoad
        // sequence.
        doCommonErrorLogic();
        flEleErrorview.setErrorType(1);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756591));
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
        // Unlike the other error states, the positive button here hands a scheme to SchemeService
        // instead of retrying the load.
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
                SchemeService.getInstance().process("https://recommend.example/recommend-shop/created");
            }
        });
    }

    @Override
    public void showTppRecommendEmptyErr() {
        doCommonErrorLogic();
        // Same retry behaviour as the network error, but with a different error type.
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
    public void showDefaultErrorView() {
        doCommonErrorLogic();
        // Default error state: generic type 0 with the standard retry button.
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
        // The button opens the change-address route instead of retrying.
        flEleErrorview.setErrorType(8);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(2131756130));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "手动定位");
                Navigator.from(getActivity(), "eleme://change_address").start();
            }
        });
    }

    @Override
    public void showEleLimitError() {
        // Generic error type, with its own title and subtitle, and the standard retry button.
        doCommonErrorLogic();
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
    public String getPageName() {
        // Passes the base page name through unchanged.
        return super.getPageName();
    }

    @Override
    public String getSpmb() {
        // Passes the base spm-b value through unchanged.
        return super.getSpmb();
    }

    @Override
    public void showToast(int resId) {
        // If resources are unavailable the message becomes empty. Empty messages, including blank
        // resource strings, show no toast. Otherwise the toast is shown with a duration of 1500.
        String message = getResources() == null ? "" : getResources().getString(resId);
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(message, 1500).show();
        }
    }
}
