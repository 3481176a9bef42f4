/*
 * Shows a paged short-video list inside a tab and switches between loading, content and error
 * states. Once the view exists, the fragment builds a DeliciousShortVideoPresenter with itself as
 * the IDeliciousTabCallBack. Lazy loading, pull-to-refresh, resuming after an address change and
 * the retry buttons all ask that presenter to refresh, and scrolling near the end of the list asks
 * it for the next page. The presenter reports back through onSuccess or one of the show*Error
 * methods. The adapter, list, refresh layout, error view and isAddressChanged flag are shared with
 * the base class.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import me.ele.base.tracking.SpmTracker;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.core.RouterBuilder;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.DeliciousRecommendAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTabCallBack;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.presenter.DeliciousShortVideoPresenter;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;

@Deprecated
public class DeliciousVideoFragment extends BaseDeliciousTabFragment implements
        IDeliciousTabCallBack {

    /**
     * Tag passed to every LifeTrackerUtils.trackLog call in this class.
     */
    public final String LOG_TAG = "DeliciousVideoFragment";
    /**
     * Created in onFragmentViewCreated, so every callback and listener that uses it relies on the
     * view having been created first.
     */
    public DeliciousShortVideoPresenter mPresenter;
    /**
     * Latches to true after the first downward scroll, so the scroll tracking event is sent at
     * most once per fragment instance.
     */
    public boolean isTrackScrolled;

    public DeliciousVideoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Labels this fragment's tab before any view is built.
        setTagTab("短视频");
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle bundle) {
        super.onFragmentViewCreated(view, bundle);
        recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list is scrolled near its end
                if (dy >= 0) {
                    // Triggers when the last visible position reaches the fifth item from the end,
                    // e.g. with 20 items a last visible position of 15 or more qualifies.
                    if (RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerviewMain) >= mAdapter.getItemCount() - 5) {
                        // Guards against duplicate requests while one is running and against
                        // paging a list of five or fewer items, which holds only placeholders or a
                        // first page too short to page.
                        if (mPresenter.hasMoreData() && !mPresenter.isMtopInWork() && mAdapter.getItemCount() >= 6) {
                            mPresenter.loadMoreData();
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                        }
                    }
                }
                // Report the first downward scroll only once
                if (!isTrackScrolled && dy > 0) {
                    isTrackScrolled = true;
                    // The empty map sends no extra parameters, and the provider supplies the c and
                    // d segments matching the full spm string.
                    SpmTracker.track("a13.b18898.c47653.d107246", new HashMap<String, String>(), new SpmTracker.SpmProvider() {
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
        // The tab is set on the adapter before it is attached, so the first bind already knows it
        // is the short-video tab.
        mAdapter.setCurrentTabInfo(DeliciousTabInfo.TAB_SHORT_VIDEO);
        recyclerviewMain.setAdapter(mAdapter);
        mPresenter = new DeliciousShortVideoPresenter(getActivity(), this);
        mPresenter.setTabInfo(DeliciousTabInfo.TAB_SHORT_VIDEO);
        // Only the loading state is shown here, and the first fetch waits for lazyLoad.
        showLoading();
        initSwipeRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isAddressChanged is set outside this class, and here it resets the adapter to its
        // default views and reloads from scratch.
        if (isAddressChanged) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "切换地址后再次刷新");
            mAdapter.showDefaultViews();
            showLoading();
            hideErrorView();
            mPresenter.autoRefreshData();
        }
        // Cleared on every resume, whether or not a reload ran, so one address change causes only
        // one refresh.
        isAddressChanged = false;
    }

    private void initSwipeRefresh() {
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner already shows progress, so the full-screen loading
                // view is hidden rather than shown.
                hideLoading();
                hideErrorView();
                mPresenter.autoRefreshData();
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Runs when the tab first becomes visible, and this is where the first page request
        // starts.
        super.lazyLoad();
        hideErrorView();
        showLoading();
        mPresenter.autoRefreshData();
    }

    @Override
    public DeliciousRecommendAdapter getDeliciousAdapter() {
        return mAdapter;
    }


    @Override
    public void onSuccess(MainPageDataLife data, boolean isRefreshOrLoadMore) {
        // Every loading indicator is cleared before data is applied, whichever path started the
        // request.
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        refreshLayout.setRefreshing(false);
        closeAnimations();
        if (mAdapter != null) {
            // The presenter's hasMoreData is read after the response arrives, so the adapter can
            // decide whether to show a load-more footer.
            mAdapter.setAdapterData(data, isRefreshOrLoadMore, mPresenter.hasMoreData());
        }
        if (isRefreshOrLoadMore) {
            // A true flag replaces the list, so the view jumps back to the first item; appended
            // pages keep the current scroll position.
            recyclerviewMain.scrollToPosition(0);
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    @Override
    public void showNetworkError() {
        // Each error screen starts with the shared reset from the base class, then sets its own
        // type, texts and positive button, with the negative button always disabled.
        doCommonErrorLogic();
        flEleErrorview.setErrorType(1);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        // The retry button hides the error and repeats the same full refresh that lazyLoad runs.
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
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
        flEleErrorview.setErrorTitle(getResources().getString(R.string.life_home_page_nosupply_title));
        flEleErrorview.setErrorSubtitle(getResources().getString(R.string.life_home_page_nosupply_subtitle));
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_home_page_nosupply_button_title));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 推荐商家");
                // Unlike the other error screens, this button opens a scheme handled by
                // SchemeService instead of retrying the request.
                SchemeService.getInstance().process("https://shop-service.example/recommend-shop/created");
            }
        });
    }

    @Override
    public void showDefaultErrorView() {

        doCommonErrorLogic();
        flEleErrorview.setErrorType(0);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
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
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_home_manual_locate));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "手动定位");
                // Opens the address-change screen through the router; when the user returns with a
                // new address, onResume refreshes only if isAddressChanged has been set.
                RouterBuilder.create(getActivity(), "eleme://change_address").open();
            }
        });
    }

    @Override
    public void showEleLimitError() {
        doCommonErrorLogic();
        // Uses the same error type as the default error view but overrides the title and subtitle.
        flEleErrorview.setErrorType(0);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
        flEleErrorview.setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                hideErrorView();
                showLoading();
                mPresenter.autoRefreshData();
            }
        });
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
    public void showToast(int msg) {
        // Resolves the resource twice and skips the toast when the text is empty; the message
        // shows for 2000 ms.
        if (getResources() != null && !TextUtils.isEmpty(getResources().getString(msg))) {
            NaiveToast.makeText(getResources().getString(msg), 2000).show();
        }
    }
}
