/*
 * Runs the recommend tab of a content feed. A presenter loads, refreshes and pages a staggered
 * list, and this fragment answers its callbacks by filling the adapter or by showing a toast or a
 * full error view. In single-column mode the fragment also drives video autoplay through
 * triggerPlayLogic and triggerPauseLogic, which are throttled and gated on resume state,
 * visibility and remote switches, and it keeps a floating container controller in step with them.
 * The static isResume flag, the column mode taken from the server style, and the last trigger time
 * are shared by these paths. onFragmentViewCreated must run first, because it creates mPresener
 * and mFoodieController, which most later methods dereference directly.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.util.GatewayUtils;
import me.ele.base.BaseApplication;
import me.ele.base.BaseUtils;
import me.ele.base.EventBus2;
import me.ele.base.render.RenderManager;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.router.Router;
import me.ele.router.url.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.tabcontainer.TabUnReadMsgCountEvent;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.DeliciousRecommendAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.event.UnReadMsgCountEvent;
import me.ele.warlock.o2olifecircle.event.VideoFoodieEvent;
import me.ele.warlock.o2olifecircle.interfaces.IDeliciousTabCallBack;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.presenter.DeliciousFoodieController;
import me.ele.warlock.o2olifecircle.presenter.DeliciousRecommendPresenter;
import me.ele.warlock.o2olifecircle.util.LiveIconResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.DeliciousPushUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.OrangeConfigUtils;
import me.ele.warlock.o2olifecircle.utils.PlayOneVideoHelper;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;
import me.ele.warlock.o2olifecircle.widgets.FoodieBeanContainerView;

/**
 * Passes itself to DeliciousFoodieController as the IFoodieStatus source, so the controller can
 * read isFoodieWidgetEnable and isFoodieContainerSwitchOn from this fragment.
 */
public class DeliciousRecommendFragment extends BaseDeliciousTabFragment implements IDeliciousTabCallBack, DeliciousFoodieController.IFoodieStatus {
    private final String LOG_TAG = "DeliciousRecommendFragment";
    /**
     * Created in onFragmentViewCreated. Its hasMoreData, isMtopInWork, mhasCache and isNormalLoad
     * values decide paging, refresh guards and whether errors show as a toast or as a full error
     * view.
     */
    DeliciousRecommendPresenter mPresener;
    /**
     * Stays false until a successful first-page response carries style "singleColumn". It gates
     * video playback, the foodie widget and the spacing of full-span items.
     */
    private boolean mIsSingleColumnMode;
    private DeliciousFoodieController mFoodieController;
    /**
     * Screen width in pixels taken at view creation. onConfigurationChanged compares against it so
     * that only real width changes trigger a refresh.
     */
    private int mLastScreenWidth;
    //<editor-fold desc="埋点信息">
    //列表页面是否被滑动过
    boolean isTrackScrolled;
    //</editor-fold>

    private RenderManager mRenderManager;

    /**
     * Static, so one value is shared by every instance of this fragment. onResume sets it and
     * onPause clears it, and triggerPlayLogic does nothing while it is false.
     */
    public static boolean isResume = false;
    /**
     * Holds the latest push scheme until getAppPushContentId reads it once and resets it.
     */
    private String mBufPushSchemeUseOnce;
    /**
     * Time in milliseconds of the last triggerPlayLogic call that passed the throttle. Starting at
     * -1 lets the first call through.
     */
    private long lastTriggerTS = -1;

    public DeliciousRecommendFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTagTab("真香");
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // On idle the listener schedules playback. On a downward scroll it checks whether to page
        // and sends a one-time scroll tracking event.
        recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posting runs triggerPlayLogic in a later main-thread message instead of
                    // inside the scroll-state callback itself.
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            triggerPlayLogic();
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy is an upward scroll, where neither paging nor tracking applies. A
                // dy of zero still reaches the paging check below.
                if (dy < 0) return;
                //<editor-fold desc="上拉加载更多">
                int totalItemCount = mAdapter.getItemCount();
                int lastVisibleItem = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerviewMain);
                // Paging starts when the last visible position is within five items of the end.
                // For example, with 40 items loading begins once position 35 is visible. The inner
                // checks stop duplicate requests while one is in flight, or when the server
                // reported no more data.
                if (lastVisibleItem >= totalItemCount - 5) {
                    if (mPresener.hasMoreData() && !mPresener.isMtopInWork() && mAdapter.getItemCount() >= 1) {
                        mPresener.loadMoreData();
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                    }
                }
                //</editor-fold>
                //<editor-fold desc="Tracker">
                if (isTrackScrolled || dy <= 0) return;
                // Set before the event is sent, so only the first downward scroll of this fragment
                // instance is tracked.
                isTrackScrolled = true;
                //</editor-fold>
                UTTrackerUtil.trackClick("a13.b18898.c47653.d107246",
                        new HashMap<String, String>(), new UTTrackerUtil.SpmProvider() {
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
        });
        // The tab info is set before the adapter is attached to the list.
        mAdapter.setCurrentTabInfo(DeliciousTabInfo.TAB_RECOMMEND);
        recyclerviewMain.setAdapter(mAdapter);
        // setAdapterData uses this manager to defer the adapter update when the remote refresh
        // switch is on.
        mRenderManager = new RenderManager(recyclerviewMain);
        mPresener = new DeliciousRecommendPresenter(getActivity(), this);
        // The loading state is shown before the presenter reads its cache. The pull-to-refresh
        // listener is installed right after.
        showLoading();
        initSwipeRefresh();
        if (mPresener != null) {
            mPresener.initCacheDatas();
        }
        // The container view comes from this fragment's layout and is handed to the controller,
        // with this fragment as its status source.
        FoodieBeanContainerView foodieContainer = (FoodieBeanContainerView) view.findViewById(R.id.foodie_container);
        mFoodieController = new DeliciousFoodieController(foodieContainer, this);
        // This is the baseline width that onConfigurationChanged compares against.
        mLastScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    static {
        ReportUtil.addClassCallTime(-980473785);
        ReportUtil.addClassCallTime(834757184);
        ReportUtil.addClassCallTime(-894543154);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Holds the current screen width in pixels. A configuration change that keeps the width
        // (for example 1080 to 1080) does nothing, while 1080 to 2340 refreshes the feed from the
        // top.
        int rotation = getResources().getDisplayMetrics().widthPixels;
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged orientation:" + newConfig.orientation + ", screenWidth:" + rotation);
        if (rotation != mLastScreenWidth) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "onConfigurationChanged newScreenWidth:" + rotation + ", lastScreenWidth:" + mLastScreenWidth);
            // The baseline is updated below even if onDeliciousSingleClick returns early because
            // the list is empty, busy or scrolling.
            onDeliciousSingleClick();
            mLastScreenWidth = rotation;
        }
    }

    @Override
    public void initItemDecortion() {
        // Sets gutters for staggered-grid children based on whether they span the full width and
        // which column they are in.
        recyclerviewMain.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Views without staggered-grid layout params keep the zero offsets left by super.
                if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    return;
                }

                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // Holds the adapter's item count, not a position. With an empty adapter no offsets
                // are applied.
                int position = parent.getAdapter().getItemCount();
                if (position <= 0) {
                    return;
                }
                int index = staggeredGridLayoutParams.getSpanIndex();
                // Full-span items get 4dp above and below in two-column mode, and no spacing at
                // all in single-column mode.
                if (staggeredGridLayoutParams.isFullSpan()) {
                    if (isSingleColumnMode()) {
                        outRect.set(0, CommonUtils.dp2Px(0.0f), 0, CommonUtils.dp2Px(0.0f));
                    } else {
                        outRect.set(0, CommonUtils.dp2Px(4.0f), 0, CommonUtils.dp2Px(4.0f));
                    }
                } else {
                    // The left column (span index 0) gets 12dp on its outer edge and 4dp inside,
                    // and the right column mirrors this. The gap between columns is therefore 8dp
                    // and each screen edge has 12dp.
                    if (index == 0) {
                        outRect.set(CommonUtils.dp2Px(12.0f), CommonUtils.dp2Px(4.0f), CommonUtils.dp2Px(4.0f), CommonUtils.dp2Px(4.0f));
                    } else {
                        outRect.set(CommonUtils.dp2Px(4.0f), CommonUtils.dp2Px(4.0f), CommonUtils.dp2Px(12.0f), CommonUtils.dp2Px(4.0f));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is triggered here only when the shared flag was false. Because the flag is
        // static, a resume of another instance also counts.
        if (!isResume) {
            isResume = true;
            triggerPlayLogic();
        }
        isResume = true;
        // isAddressChanged comes from the base class. A refresh happens only if the list already
        // has content, and the flag is cleared either way so a later resume does not refresh
        // again.
        if (isAddressChanged && mAdapter.getItemCount() > 0) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "切换地址后再次刷新");
            onDeliciousSingleClick();
        }
        isAddressChanged = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Any login event runs the same scroll-to-top refresh as a tab tap, including its early-return
     * checks.
     */
    public void onEvent(LoginEvent loginEvent) {
        onDeliciousSingleClick();
    }

    public void onEvent(VideoFoodieEvent event) {
        if (null != event) {
            // Type 0 pauses and type 1 resumes the controller's video. Any other type is ignored.
            if (event.type == 0) {
                if (mFoodieController != null) {
                    mFoodieController.onPauseVideoPlay();
                }
            } else if (event.type == 1) {
                if (mFoodieController != null) {
                    mFoodieController.onResumeVideoPlay();
                }
            }
        }
    }

    @Override
    public void onDeliciousSingleClick() {
        super.onDeliciousSingleClick();
        // Nothing happens while the list is empty, a request is in flight, or the list is still
        // moving. A tap during a fling is therefore ignored.
        if (mAdapter.getItemCount() == 0 || mPresener.isMtopInWork() || recyclerviewMain.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // The header expands without animation and any scroll is stopped before jumping to
        // position 0. The spinner is then shown and the presenter is asked to refresh.
        mScrollHeaderAbl.setExpanded(true, false);
        recyclerviewMain.stopScroll();
        if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        refreshLayout.setRefreshing(true);
        mPresener.autoRefreshData();
    }

    /**
     * Only stores the flag. The decoration and the play logic read it the next time they run.
     */
    private void changeFeedMode(boolean isSingleColumnMode) {
        mIsSingleColumnMode = isSingleColumnMode;
    }

    final boolean isSingleColumnMode() {
        return mIsSingleColumnMode;
    }

    @Override
    public void initLoadingModel() {
        // The model is created once. Its template fields are reassigned on every call.
        if (loadingModel == null) {
            loadingModel = new SkeletonModel("eleme_delicious_recommend_skeleton");
        }
        loadingModel.templateUrl = "https://cdn.example/templates/delicious_recommend_skeleton.mist";
        loadingModel.templateMd5 = "ec926f7fd469838d50e69dab424baa90";
        loadingModel.templateVersion = 11;
    }

    @Override
    public boolean isFoodieWidgetEnable() {
        // The widget is enabled only when all of these hold: single-column mode, the host tab
        // visible, this page visible, and a non-empty adapter.
        return isSingleColumnMode() && mRefTabCallBack != null &&
                mRefTabCallBack.isDeliciousTabVisible() &&
                isCurrentVisible()
                && mAdapter != null
                && mAdapter.getItemCount() > 0;
    }

    @Override
    public boolean isFoodieContainerSwitchOn() {
        // Both remote switches must be on for the container to be active.
        return PlayOneVideoHelper.isJarvisEnabled() && PlayOneVideoHelper.isShortVideoPlayEnabled();
    }

    private void initSwipeRefresh() {
        // Pull-to-refresh hides the loading and error views and reloads with false. Only lazyLoad
        // passes true.
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hideLoading();
                hideErrorView();
                mPresener.loadData(false);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // The first lazy load shows the loading view and calls the presenter with true.
        super.lazyLoad();
        hideErrorView();
        showLoading();
        mPresener.loadData(true);
    }

    @Override
    public DeliciousRecommendAdapter getDeliciousAdapter() {
        return mAdapter;
    }

    private void updateFoodieWidgetInitPosition() {
        // The controller decides whether a fresh initial position is needed.
        if (!mFoodieController.shouldCalculatePosition()) {
            return;
        }
        int firstItemVideoViewTop = PlayOneVideoHelper.getFirstItemVideoViewTop(recyclerviewMain);
        // A top of zero or less leaves the controller's position unchanged.
        if (firstItemVideoViewTop <= 0) {
            return;
        }
        // Adding the list's top converts the offset to the parent's coordinates. Values from 0 up
        // to 300dp are kept, and anything else becomes 300dp. For example, 120px plus a list top
        // of 200px gives 320px, which is kept at density 2 because the limit is 600px; a value of
        // 700px would be replaced by 600px.
        firstItemVideoViewTop += recyclerviewMain.getTop();
        if (firstItemVideoViewTop < DensityUtils.dp2pxRounded(300.0f) && firstItemVideoViewTop >= 0) {
        } else {
            firstItemVideoViewTop = DensityUtils.dp2px(300.0f);
        }
        mFoodieController.setInitalPosition(firstItemVideoViewTop);
    }

    @Override
    public void playVideoIfPossible() {
        // Playback is attempted only when the list reports a vertical scroll of 0.
        if (recyclerviewMain.getScrollY() != 0) {
            return;
        }
        if (isSingleColumnMode()) {
            // -1 means no cached position, so the position is computed from the first video view.
            // Otherwise the cached value is applied again.
            if (mFoodieController.getCachedPosition() == -1) {
                updateFoodieWidgetInitPosition();
            } else {
                mFoodieController.setCachedPosition(mFoodieController.getCachedPosition());
            }
            // After 32ms, playback starts only if item 0 is the first visible item and its top
            // lies within 5dp of the list edge.
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerviewMain) == 0
                            && recyclerviewMain.getChildCount() > 0) {
                        View v = recyclerviewMain.getChildAt(0);
                        if (Math.abs(v.getTop()) < DensityUtils.dp2pxRounded(5.0f)) {
                            triggerPlayLogic();
                        }
                    }
                }
            }, 32);

        } else {
            // In two-column mode the floating container is paused instead.
            if (mFoodieController != null) {
                mFoodieController.pauseOpertion();
            }
        }
    }

    @Override
    public void onSuccess(MainPageDataLife result, boolean isRefreshOrLoadMore) {
        // A success clears the address flag, re-enables swipe, and removes the loading, error,
        // spinner and animation states before the data is bound.
        isAddressChanged = false;
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        refreshLayout.setRefreshing(false);
        closeAnimations();
        // A true flag treats the response as a new first page: the column mode is reset from
        // result.style, the list returns to the top, and task info and the live icon are updated.
        // A false flag leaves all of these as they were.
        if (isRefreshOrLoadMore) {
            if ("singleColumn".equals(result.style)) {
                changeFeedMode(true);
            } else {
                changeFeedMode(false);
            }
        }
        if (mAdapter != null) {
            // The presenter's current hasMoreData is passed to the adapter along with the data.
            setAdapterData(result, isRefreshOrLoadMore, mPresener.hasMoreData());
        }
        if (isRefreshOrLoadMore) {
            mFoodieController.updateTaskInfoByContainer(result.taskInfo);
            tryToCheckLiveIcon();
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    private void tryToCheckLiveIcon() {
        // Any Throwable from the live icon check is swallowed, so onSuccess always finishes its
        // logging.
        try {
            tryToCheckLiveIconInner();
        } catch (Throwable throwable) {
        }
    }

    private void tryToCheckLiveIconInner() {
        if (mRefTabCallBack == null) {
            return;
        }
        // Coordinates stay 0,0 unless the address service returns exactly two values, read as
        // latitude then longitude.
        String cityId = getAddressService().getCityId();
        double[] latlon = getAddressService().getLatLng();
        double latitude = 0d;
        double longitude = 0d;
        if (latlon != null && latlon.length == 2) {
            latitude = latlon[0];
            longitude = latlon[1];
        }
        String x_env = GatewayUtils.buildUserAgent(BaseApplication.get(), BaseUtils.getEnvironment(BaseApplication.get()));
        // The request sends the city id, coordinates and a user agent string built from the
        // application environment.
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.ele.content.client.configinfo.query")
                .setVersion("1.0")
                .addParam("cityId", cityId)
                .addParam("longitude", longitude)
                .addParam("latitude", latitude)
                .addParam("userAgent", x_env)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<LiveIconResponse.Bean>() {
                    @Override
                    public void onSuccess(LiveIconResponse.Bean response) {
                        try {
                            // The live entry is shown only when both scheme and logo are
                            // non-empty; otherwise null is passed. A missing nested field throws,
                            // and the throw is caught here, leaving the previous entry in place.
                            if (!TextUtils.isEmpty(response.result.liveEntryInfo.scheme)
                                    && !TextUtils.isEmpty(response.result.liveEntryInfo.logo)) {
                                mRefTabCallBack.onRefreshLiveEntry(response.result.liveEntryInfo);
                            } else {
                                mRefTabCallBack.onRefreshLiveEntry(null);
                            }
                        } catch (Throwable throwable) {
                        }
                    }

                    // Failures and the start callback are ignored, so the live entry keeps its
                    // previous state.
                    @Override
                    public void onFail(int errorCode, String errorMsg, String description) {
                    }

                    @Override
                    public void onStart() {
                    }
                }, LiveIconResponse.class);
    }

    private void processTopicData(MainPageDataLife res) {
        recommendTopicLayout.updateTopicData(getActivity(), res.topicList);
    }

    @Override
    public void clearTopicData() {
        // An empty list is passed rather than null to clear the topic layout.
        recommendTopicLayout.updateTopicData(getActivity(), new ArrayList<>());
    }

    private void setAdapterData(final MainPageDataLife result, final boolean isRefreshOrLoadMore, final boolean hasMore) {
        // Without a presenter nothing is bound.
        if (mPresener == null) return;
        // The update is deferred through RenderManager only when the remote switch is on, the
        // presenter is in a normal load, and the flag is true. Both branches do the same work:
        // bind the data, then reset to the top.
        if (OrangeConfigUtils.Boost0717.isDeliciousRefresh() && mPresener.isNormalLoad && isRefreshOrLoadMore) {
            mRenderManager.render(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setAdapterData(result, isRefreshOrLoadMore, hasMore);
                    // The scroll resets only for a first-page update that produced items, so
                    // appended pages keep the user's position.
                    if (isRefreshOrLoadMore && mAdapter.getItemCount() > 0) {
                        recyclerviewMain.stopScroll();
                        if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        }
                    }
                }
            });
        } else {
            // This is the immediate path for load-more pages and for when the deferred-render
            // conditions are not met.
            mAdapter.setAdapterData(result, isRefreshOrLoadMore, hasMore);
            if (isRefreshOrLoadMore && mAdapter.getItemCount() > 0) {
                recyclerviewMain.stopScroll();
                if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }

    @Override
    public void showNetworkError() {
        // If cached content exists and this was a normal load, the list stays visible and only a
        // toast is shown. Otherwise the full error view replaces it with a reload button. The
        // controller is paused in both cases.
        if (mPresener != null && mPresener.mhasCache && mPresener.isNormalLoad) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            showToast(R.string.ele_common_http_error);
        } else {
            doCommonErrorLogic();
            flEleErrorview.setErrorType(1);
            flEleErrorview.setVisibility(View.VISIBLE);
            flEleErrorview.setNegativeButtonEnable(false);
            flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_common_reload));
            // Reload hides the error, shows loading and calls loadData with false, the same as
            // pull-to-refresh.
            flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了右侧按钮 重新加载");
                    hideErrorView();
                    showLoading();
                    mPresener.loadData(false);
                }
            });
        }
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showNoSupply() {
        // With no supply the full error view is always shown, whatever the cache state. Its button
        // opens a fixed scheme through SchemeService.
        doCommonErrorLogic();
        flEleErrorview.setErrorType(2);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setErrorTitle(getResources().getString(R.string.life_error_no_supply_tip));
        flEleErrorview.setErrorSubtitle(getResources().getString(R.string.life_error_change_location_tip));
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_error_recommend_shop_button_text));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 推荐商家");
                SchemeService.getInstance().process("https://faas.example/recommend-shop/created");
            }
        });
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showTppRecommendEmptyErr() {
        // Uses the same cache-aware split as showNetworkError, but with the generic error toast.
        if (mPresener != null && mPresener.mhasCache && mPresener.isNormalLoad) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            showToast(R.string.ele_common_error_other_error);
        } else {
            doCommonErrorLogic();
            flEleErrorview.setErrorType(0);
            flEleErrorview.setVisibility(View.VISIBLE);
            flEleErrorview.setNegativeButtonEnable(false);
            flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_common_reload));
            flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    hideErrorView();
                    showLoading();
                    mPresener.loadData(false);
                }
            });
        }
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showDefaultErrorView() {
        // Identical to showTppRecommendEmptyErr, including the toast text and error type.
        if (mPresener != null && mPresener.mhasCache && mPresener.isNormalLoad) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            showToast(R.string.ele_common_error_other_error);
        } else {
            doCommonErrorLogic();
            flEleErrorview.setErrorType(0);
            flEleErrorview.setVisibility(View.VISIBLE);
            flEleErrorview.setNegativeButtonEnable(false);
            flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_common_reload));
            flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    hideErrorView();
                    showLoading();
                    mPresener.loadData(false);
                }
            });
        }
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showNoGpsErrorView() {
        // A missing location always shows the full error view. Its button routes to the address
        // change page instead of reloading.
        doCommonErrorLogic();
        flEleErrorview.setErrorType(8);
        flEleErrorview.setVisibility(View.VISIBLE);
        flEleErrorview.setNegativeButtonEnable(false);
        flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_error_location_button_text));
        flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "手动定位");
                UrlRouter.with(getActivity(), "eleme://change_address").start();
            }
        });
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showEleLimitError() {
        // Uses the cache-aware split again. The full view carries the area-limit title and
        // subtitle.
        if (mPresener != null && mPresener.mhasCache && mPresener.isNormalLoad) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            showToast(R.string.life_error_elearea_tip);
        } else {
            doCommonErrorLogic();
            flEleErrorview.setErrorType(0);
            flEleErrorview.setVisibility(View.VISIBLE);
            flEleErrorview.setErrorTitle(getResources().getString(R.string.life_error_elearea_tip));
            flEleErrorview.setErrorSubtitle(getResources().getString(R.string.life_error_elearea_change_location_tip));
            flEleErrorview.setNegativeButtonEnable(false);
            flEleErrorview.setPositiveButtonText(getResources().getString(R.string.life_common_reload));
            flEleErrorview.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    // Here the request is issued before the error view is hidden and loading is
                    // shown.
                    mPresener.loadData(false);
                    hideErrorView();
                    showLoading();
                }
            });
        }
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }

    @Override
    public void showToast(int stringId) {
        // Returns without showing anything when resources are unavailable or the string is empty.
        if (getResources() == null || TextUtils.isEmpty(getResources().getString(stringId))) {
            return;
        }
        NaiveToast.makeText(getResources().getString(stringId), 1500).show();
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public String getSpmb() {
        return super.getSpmb();
    }


    public void onEvent(final UnReadMsgCountEvent unReadMsgCountEvent) {
        // A null event hides the entry. Counts above 99 show "99+", counts from 1 to 99 show the
        // number, and zero or negative counts hide it. For example, 150 shows "99+条新消息" and 7
        // shows "7条新消息".
        if (unReadMsgCountEvent == null) {
            llMessages.setVisibility(View.GONE);
        } else {
            if (unReadMsgCountEvent.unReadCount > 99) {
                eleImageViewHead.setImageResource(R.drawable.bg_delicious_has_unread_messages);
                llMessages.setVisibility(View.VISIBLE);
                tvMessages.setText("99+条新消息");
            } else if (unReadMsgCountEvent.unReadCount > 0) {
                eleImageViewHead.setImageResource(R.drawable.bg_delicious_has_unread_messages);
                llMessages.setVisibility(View.VISIBLE);
                tvMessages.setText(unReadMsgCountEvent.unReadCount + "条新消息");
            } else {
                llMessages.setVisibility(View.GONE);
            }
            // These params are shared by the exposure tag and the click listener below. They are
            // built, and the tag set, even when the entry is hidden.
            final Map<String, String> params = new HashMap(4);
            params.put("num", "" + unReadMsgCountEvent.unReadCount);
            UTTrackerUtil.setExpoTag(llMessages, "a13.b18898.c47653.Message", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c47653";
                }

                @Override
                public String getSpmd() {
                    return "Message";
                }
            });
            llMessages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTTrackerUtil.trackClick("a13.b18898.c47653.Message", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c47653";
                        }

                        @Override
                        public String getSpmd() {
                            return "Message";
                        }
                    });
                    //点击消息入口后的跳转逻辑
                    if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                        // A logged-in user gets the entry hidden, the message center opened with
                        // the event's account id, and a tab event posted with a null unReadMsg. A
                        // user who is not logged in is sent to login.
                        llMessages.setVisibility(View.GONE);
                        me.ele.router.UrlRouter.from(getActivity(), "eleme://message_center_detail_v2")
                                .putParam("title", "粉丝互动")
                                .putParam("user_id", BaseApplication.getInstance(AccountService.class).getUserId())
                                .putParam("account_id", unReadMsgCountEvent.accountId)
                                .open();
                        TabUnReadMsgCountEvent tabUnReadMsgCountEvent = new TabUnReadMsgCountEvent();
                        tabUnReadMsgCountEvent.unReadMsg = null;
                        EventBus2.getInstance().post(tabUnReadMsgCountEvent);
                    } else {
                        UrlRouter.with(getActivity(), "eleme://login").requestCode(-1).start();
                    }
                }
            });
        }
    }

    @Override
    public void notifyPageShow() {
        // Showing the page or selecting the tab starts playback. Hiding the page or deselecting
        // the tab pauses it.
        super.notifyPageShow();
        triggerPlayLogic();
    }

    @Override
    public void notifyPageHide() {
        super.notifyPageHide();
        triggerPauseLogic();
    }

    @Override
    public void onDeliciousTabSelected() {
        super.onDeliciousTabSelected();
        triggerPlayLogic();
    }

    @Override
    public void onDeliciouTabUnSelected() {
        super.onDeliciouTabUnSelected();
        triggerPauseLogic();
    }

    @Override
    public void onDeliciousPushReceived(String pushScheme) {
        super.onDeliciousPushReceived(pushScheme);
        // The scheme is always stored. Until the lazy load has run, nothing else happens, so the
        // first load's request can pick it up through getAppPushContentId.
        mBufPushSchemeUseOnce = pushScheme;
        if (isLazyLoadExecuted()) {
            // An empty list gets a full reload with the loading view. A populated list repeats the
            // steps of onDeliciousSingleClick, but without its in-flight or scrolling checks.
            if (mAdapter.getItemCount() == 0) {
                mPresener.loadData(false);
                hideErrorView();
                showLoading();
            } else {
                mScrollHeaderAbl.setExpanded(true, false);
                recyclerviewMain.stopScroll();
                if (recyclerviewMain.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerviewMain.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                refreshLayout.setRefreshing(true);
                mPresener.autoRefreshData();
            }
        }
    }

    @Override
    public String getAppPushContentId() {
        // The stored scheme is cleared after parsing, so each push scheme is parsed for only one
        // call.
        String contentId = DeliciousPushUtils.parseDeliciousPushScheme(getActivity(), mBufPushSchemeUseOnce);
        mBufPushSchemeUseOnce = "";
        return contentId;
    }

    final void triggerPlayLogic() {
        // Calls within 300ms of the last accepted one are dropped. For example, calls at 1000,
        // 1200 and 1350ms give accept, drop, accept. The timestamp updates before the conditions
        // below are checked, so a call that fails them still restarts the window.
        if (!isResume) return;
        long thisTimeLong = System.currentTimeMillis();
        if (thisTimeLong - lastTriggerTS < 300l) {
            return;
        }
        lastTriggerTS = thisTimeLong;
        // Playback needs an attached, idle list in single-column mode, this page and the host tab
        // both visible, a visible first item, and both remote video switches on.
        if (recyclerviewMain != null && recyclerviewMain.isAttachedToWindow()
                && isSingleColumnMode()
                && recyclerviewMain.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && isCurrentVisible()
                && mRefTabCallBack != null
                && mRefTabCallBack.isDeliciousTabVisible()
                && RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerviewMain) >= 0
                && PlayOneVideoHelper.isJarvisEnabled()
                && PlayOneVideoHelper.isShortVideoPlayEnabled()) {
            mFoodieController.resumeOperation();
            // If no list video starts, the controller's own video is paused.
            boolean playSuccess = PlayOneVideoHelper.triggerPlayOneVideo(recyclerviewMain);
            if (!playSuccess) {
                mFoodieController.onPauseVideoPlay();
            }

        } else if (!isSingleColumnMode()) {
            // 播放控件暂停
            if (mFoodieController != null) {
                // Reached only in two-column mode. In single-column mode a failed check leaves
                // current playback as it is.
                mFoodieController.pauseOpertion();
            }
        }
    }

    private void triggerPauseLogic() {
        // The list video is paused only in single-column mode with the first remote switch on. The
        // controller below is paused in every case.
        if (recyclerviewMain != null && recyclerviewMain.isAttachedToWindow()
                && isSingleColumnMode()
                && PlayOneVideoHelper.isJarvisEnabled()) {
            PlayOneVideoHelper.triggerPauseVideoPlay(recyclerviewMain);
        }

        // 播放控件暂停
        if (mFoodieController != null) {
            mFoodieController.pauseOpertion();
        }
    }
}
