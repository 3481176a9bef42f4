/*
 * Holds the views of the home page's root layout and gives subclasses hooks to drive them. The
 * constructor looks up every child view and wires the RecyclerView, its layout manager, adapter
 * and item animator. Subclasses supply the error-view layout params, and the same params place the
 * loading view and every error view. Most lifecycle, data and scroll hooks are empty here for
 * subclasses to override. The rest tune the title bar: alpha while pulling, background colour,
 * transition and city text.
 */
package me.ele.warlock.o2okb.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;
import com.lorrezo.android.block.AbstractBlock;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.location.LocationCityMgr;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.refresh.TBSwipeRefreshLayout;
import me.ele.warlock.o2okb.view.AbstractTitleBarView;
import me.ele.warlock.o2okb.view.CityRemindView;
import me.ele.warlock.o2okb.view.KBMainView;
import me.ele.warlock.o2okb.view.LocationView;
import me.ele.warlock.o2okb.view.RpcErrorRemind;

/**
 * T is the concrete title bar type. The unchecked cast in initView assumes the view with id
 * titlebar is of that type.
 */
public abstract class RootViewProvider<T extends AbstractTitleBarView> {

    public View mRootView;
    public LocationView mLocationView;
    public CityRemindView mCityRemindView;
    public View mLoadingView;
    public FrameLayout mGwParent;
    public TBSwipeRefreshLayout mRefreshLayout;
    public T mTitleBarView;
    public RecyclerView mMainRecyclerView;
    public MainFragmentAdapter mMainFragmentAdapter;
    public View mLayoutUserAuth;
    public Button mBtnAuth;
    public CustomLayoutManager mLinearLayoutManager;
    public RpcErrorRemind mRpcErrorRemind;
    /**
     * When true, setCustomTitleBarColor makes the title bar fully transparent.
     */
    protected boolean immersiveMode = false;
    public boolean isNewHeader = false;

    /**
     * Sent on the local broadcast bus each time the main list settles into the idle scroll state.
     */
    public static final String ACTION_SCROLL_IDLE = "com.lorrezo.android.o2ohome.ACTION_HOME_PAGE_SCROLL_IDLE";

    /**
     * This runs from the superclass constructor through initView, before any field initialisers of
     * the subclass have run, so it must not depend on subclass fields.
     */
    public abstract ViewGroup.MarginLayoutParams generateErrorViewParams();

    /**
     * initView runs here, so every public view field is set as soon as construction returns.
     */
    protected RootViewProvider(View rootView) {
        mRootView = rootView;
        initView();
    }

    /**
     * The layout must contain every id looked up here. A missing layout_user_auth fails at the
     * button lookup, and a missing main list fails when its layout manager is set.
     */
    protected void initView() {
        mLoadingView = mRootView.findViewById(R.id.framework_loading);
        mGwParent = (FrameLayout) mRootView.findViewById(R.id.gwParent);
        //下拉刷新
        mRefreshLayout = (TBSwipeRefreshLayout) mRootView.findViewById(R.id.pull_refresh_view);
        //title bar
        mTitleBarView = (T) mRootView.findViewById(R.id.titlebar);
        //recyclerview
        mMainRecyclerView = (RecyclerView) mRootView.findViewById(R.id.main_recycler_view);
        mLayoutUserAuth = mRootView.findViewById(R.id.layout_user_auth);
        mBtnAuth = (Button) mLayoutUserAuth.findViewById(R.id.btn_user_auth);
        mLinearLayoutManager = new CustomLayoutManager(mRootView.getContext());
        mMainRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The root view's context is cast to Activity, so the layout has to be inflated with an
        // Activity context.
        mMainFragmentAdapter = new MainFragmentAdapter((Activity) mRootView.getContext());
        mMainRecyclerView.setAdapter(mMainFragmentAdapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // A change duration of zero makes notifyItemChanged updates appear at once instead of
        // cross-fading.
        itemAnimator.setChangeDuration(0);
        mMainRecyclerView.setItemAnimator(itemAnimator);
        ViewGroup.MarginLayoutParams errorViewParams = generateErrorViewParams();
        // align the loading view's top margin with the error views
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams();
        // The loading view's layout params must be MarginLayoutParams for this cast to succeed.
        layoutParams.topMargin = errorViewParams.topMargin;
    }

    /**
     * These empty methods are hooks for subclasses. The base class does nothing on data,
     * lifecycle, tab or failure events.
     */
    public void preUpdateUI(MainPageData mainPageData, boolean isCache) {
    }

    public void updateUI(MainPageData mainPageData, AbstractBlock firstBlock, boolean isCache) {
    }

    /**
     * Alpha is 1 - min(1, dy / (headerHeight - refreshOffset)). With header 300 and offset 100, a
     * pull of 50 gives 0.75, and any pull of 200 or more gives 0.
     */
    public void onPullDistance(int dy) {
        mTitleBarView.setAlpha(1 - Math.min(1.0f,
                1.0f * dy / (mRefreshLayout.getHeaderViewHeight() - mRefreshLayout.getRefreshOffset())));
    }

    public void setRefreshOffset(int headerViewHeight) {
        mRefreshLayout.setRefreshOffset(headerViewHeight);
    }

    public void setImmersiveMode(boolean isImmersiveMode) {
        immersiveMode = isImmersiveMode;
    }

    public void onFrameworkInit() {
    }

    /**
     * The argument is passed straight to setBackgroundColor as a full colour int.
     */
    public void setDefaultTitleBar(int alpha) {
        mTitleBarView.setBackgroundColor(alpha);
    }

    public void setCustomTitleBarColor(int color) {
        // In immersive mode only the alpha channel is zeroed, so the title bar is transparent but
        // keeps the RGB of the given colour.
        mTitleBarView.setBackgroundColor(immersiveMode ? ColorUtils.setAlphaComponent(color, 0) : color);
    }

    public void setTitleBarTransition(float progress, int diff) {
        mTitleBarView.setTransitionStatus(progress, diff);
    }

    public RpcErrorRemind createRpcErrorRemind() {
        return new RpcErrorRemind(mRootView.getContext(), (ViewGroup) mRootView, generateErrorViewParams());
    }

    /**
     * Each call adds a new view to the root, so calling it twice stacks two views. The root view
     * must be a ViewGroup.
     */
    public CityRemindView createCityErrorView(View.OnClickListener listener) {
        CityRemindView cityRemindView = new CityRemindView(mRootView.getContext());
        cityRemindView.setBtnAction(listener);
        cityRemindView.setLayoutParams(generateErrorViewParams());
        ((ViewGroup) mRootView).addView(cityRemindView);
        return cityRemindView;
    }

    public LocationView createLocationErrorView(View.OnClickListener listener) {
        LocationView locationErrorView = new LocationView(mRootView.getContext());
        locationErrorView.setBtnAction(listener);
        locationErrorView.setLayoutParams(generateErrorViewParams());
        ((ViewGroup) mRootView).addView(locationErrorView);
        return locationErrorView;
    }

    public void onPause() {
    }

    public void initBusiness(KBMainView rootView) {
    }

    public void onResume(ResumeStatus resumeStatus) {

    }

    public void refreshPageBlock(MainPageData mainPageData, boolean isCache) {
    }

    public void showLabelTitleViewByPosition() {
    }

    public void monitorPullRefresh() {
    }

    /**
     * Only the transition to SCROLL_STATE_IDLE broadcasts. Dragging and settling states send
     * nothing.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Intent intent = new Intent(ACTION_SCROLL_IDLE);
            LocalBroadcastManager.getInstance(recyclerView.getContext()).sendBroadcast(intent);
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int firstVisibleItem) {
    }

    /**
     * The SPM tag is set only when the refresh header has a refresh view. Otherwise nothing
     * happens.
     */
    public void setSpmTagForRefreshView() {
        View view = mRefreshLayout.getRefresHeader().getRefreshView();
        if (view != null) {
            SpmMonitorWrap.setViewSpmTag("a13.b42.c6936", view);
        }
    }

    public void setHasClickSecondFloor(String secondFloor2) {

    }

    public void monitorPullSecondFloor() {

    }

    public void enableAppBarScroll(boolean enable) {

    }

    public void scrollToMerchantTitlePosition(boolean change) {
    }

    /**
     * The title bar text comes from resourcesLocation's adCode, cityName and bizAreaId.
     */
    public void onCityChanged(CityVO cityVO, LocationCityMgr.Location resourcesLocation) {
        mTitleBarView.setUiCity(resourcesLocation.adCode, resourcesLocation.cityName, resourcesLocation.bizAreaId);
    }

    public void onCityCanceled() {
        mTitleBarView.cleanUICity();
    }

    public void onFailed(String rpcErrorCode, String rpcErrorMsg, boolean allRpcFailed) {
    }

    public void onTabClick(String tag, boolean isSuccess) {
    }
}
