/*
 * Drives the home page's root layout: a CoordinatorLayout whose collapsing AppBarLayout sits over
 * a refresh layout and the main RecyclerView, both taken from the superclass. initView must run
 * first, because it finds the app bar and coordinator that the other methods use and aligns the
 * loading views with the error-view margin. setImmersiveMode and adjustRecyclerViewHeight size and
 * shift the list relative to the app bar, and the title-bar methods set colors and the fade during
 * a pull. The scroll callbacks share mLastDy so the bar re-expands when an upward scroll ends at
 * the top.
 */
package me.ele.warlock.o2ohome.main;

import me.ele.warlock.o2okb.main.ResumeStatus;
import me.ele.warlock.o2okb.main.RootViewProvider;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.foryou.ForYouTabBlock;
import me.ele.warlock.o2ohome.refresh.TBSwipeRefreshLayout;
import me.ele.warlock.o2ohome.statusbar.StatusBarCompat;
import me.ele.warlock.o2okb.view.CustomAppBarLayout;
import me.ele.warlock.o2okb.view.KbTitleBarView;
import me.ele.warlock.o2okb.view.LocationView;

public class KbRootViewProvider extends RootViewProvider<KbTitleBarView> {

    AppBarLayout mAppBar;

    CoordinatorLayout mCoordinatorLayout;
    int rawListHeight;
    CustomAppBarLayout.CustomBehavior appBarbehavior;

    private int title_bg;
    private int mLastDy = 0;

    public KbRootViewProvider(View view) {
        super(view);
    }

    @Override
    public LocationView createLocationErrorView(View.OnClickListener action) {
        // The view is added straight to the root and offset by generateErrorViewParams, so it sits
        // under the title and status bars.
        LocationView locationView = new LocationView(mRootView.getContext());
        locationView.setBtnAction(action);
        ViewGroup.LayoutParams params = generateErrorViewParams();
        locationView.setLayoutParams(params);
        ((ViewGroup) mRootView).addView(locationView);
        return locationView;
    }

    private void resetErrorViewParams() {
        // Gives the loading view and mGwParent the same top margin that error views use.
        ViewGroup.MarginLayoutParams params = generateErrorViewParams();
        ((ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams()).topMargin = params.topMargin;
        ((ViewGroup.MarginLayoutParams) mGwParent.getLayoutParams()).topMargin = params.topMargin;
        mCityRemindView = null;
        if (mLocationView != null) {
            // Removal of the location view is posted to the current thread's looper, so it happens
            // after the running message rather than inside initView.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) mRootView).removeView(mLocationView);
                    mLocationView = null;
                }
            });
        }
        mRpcErrorRemind = null;
    }

    @Override
    public void onResume(ResumeStatus status) {
        super.onResume(status);

    }

    @Override
    protected void initView() {
        super.initView();

        mAppBar = (AppBarLayout) mRootView.findViewById(R.id.app_bar);
        mCoordinatorLayout = (CoordinatorLayout) mRootView.findViewById(R.id.coordinatorLayout);

        title_bg = R.drawable.title_bg;

        resetErrorViewParams();
    }

    @Override
    public void enableAppBarScroll(boolean enable) {
        // The behavior is looked up from the app bar's layout params on first use and then cached.
        if (appBarbehavior == null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
            if (layoutParams != null) {
                appBarbehavior = (CustomAppBarLayout.CustomBehavior) layoutParams.getBehavior();
            }
        }
        // Acts only when the requested state differs from the behavior's current one.
        if (appBarbehavior != null && enable != appBarbehavior.shouldScroll()) {
            appBarbehavior.enableScroll(enable);
            if (!enable) {
                //不可滑动时，收起展开的titlebar
                mAppBar.setExpanded(true);
            }
        }
    }

    @Override
    public void setImmersiveMode(final boolean immersive) {
        mTitleBarView.setImmersiveMode(immersive);
        // This one-shot listener fits the list height after the next layout. On API levels below
        // 16 the listener is not removed and keeps running on later layouts.
        mMainRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                adjustRecyclerViewHeight(immersive);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mMainRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mRefreshLayout.setOnSizeChangedListener(new TBSwipeRefreshLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Each size change of the refresh layout registers another one-shot listener on
                // the coordinator. That listener refits the list and then asks the ForYou block to
                // resize if its row is currently bound.
                mCoordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                adjustRecyclerViewHeight(immersive);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    mCoordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                int forYouPosition = mMainFragmentAdapter.getBlockStartPosition(ForYouTabBlock.class.getName());
                                RecyclerView.ViewHolder viewHolder = mMainRecyclerView.findViewHolderForAdapterPosition(forYouPosition);
                                if (viewHolder != null && viewHolder.itemView != null) {
                                    Object tag = viewHolder.itemView.getTag();
                                    if (tag instanceof ForYouTabBlock.ForYouBlockInterface) {
                                        ((ForYouTabBlock.ForYouBlockInterface) tag).resizeBlock();
                                    }
                                }
                            }
                        });
                // The posted requestLayout forces a layout pass on the coordinator, which is what
                // fires the listener just registered.
                mCoordinatorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mCoordinatorLayout.requestLayout();
                    }
                });
            }
        });
    }

    private void adjustRecyclerViewHeight(boolean immersive) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // List height is the coordinator height minus the collapsed title bar height, which is
            // the minimum height on API 16+ and getTitleBarHeight otherwise.
            rawListHeight = mCoordinatorLayout.getHeight() - mTitleBarView.getMinimumHeight();
        } else {
            rawListHeight = mCoordinatorLayout.getHeight() - mTitleBarView.getTitleBarHeight();
        }
        float titleBarOffset = mAppBar.getHeight();
        // In immersive mode the list is shifted up under the app bar and made taller by the bar's
        // height. For example, a coordinator of 1920, a minimum title height of 144 and an app bar
        // of 200 give a height of 1976 and translationY -200, versus 1776 and 0 otherwise.
        if (immersive) {
            mMainRecyclerView.setTranslationY(-titleBarOffset);
            mMainRecyclerView.getLayoutParams().height = Math.round(rawListHeight + titleBarOffset);
        } else {
            mMainRecyclerView.setTranslationY(0f);
            mMainRecyclerView.getLayoutParams().height = Math.round(rawListHeight);
        }
    }

    @Override
    public void setDefaultTitleBar(int position) {
        // A new-style header uses a white bar with grey text; otherwise the bar uses the title_bg
        // drawable with orange text.
        if (isNewHeader) {
            mAppBar.setBackgroundColor(0xFFFFFFFF);
        } else {
            mAppBar.setBackgroundResource(title_bg);
        }
        mTitleBarView.changeTextColor(isNewHeader ? 0xFF999999 : 0xFFFF5900);
    }

    @Override
    public void setCustomTitleBarColor(int color) {
        // In immersive mode the background gets the color with alpha 0, so it stays transparent,
        // while the title text still takes the color.
        mAppBar.setBackgroundColor(immersiveMode ? ColorUtils.setAlphaComponent(color, 0) : color);
        mTitleBarView.changeTextColor(color);
    }

    @Override
    public void setTitleBarTransition(float fraction, int position) {
    }

    @Override
    public ViewGroup.MarginLayoutParams generateErrorViewParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin is the title bar height plus the status bar height when StatusBarCompat
        // applies, for example 144 + 72 = 216.
        int topMargin = mTitleBarView.getTitleBarHeight();
        topMargin = topMargin + (StatusBarCompat.isCompatible() ? StatusBarCompat.getStatusBarHeight(mRootView.getContext()) : 0);
        params.topMargin = topMargin;
        return params;
    }

    @Override
    public void setRefreshOffset(int offset) {
        mRefreshLayout.setRefreshOffset(0);
    }

    @Override
    public void onPullDistance(int distance) {
        if (immersiveMode) {
            // The bar fades as the pull grows: alpha = 1 - min(1, distance / header height). A 50
            // px pull on a 200 px header gives 0.75, and any pull of 200 px or more hides the bar.
            mAppBar.setAlpha(1 - Math.min(1f, distance * 1.0f / mRefreshLayout.getHeaderViewHeight()));
        } else {
            mAppBar.setAlpha(1f);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // mLastDy holds the dy from the last onScrolled call, so a negative value means the
            // scroll that just stopped was moving toward the top.
            if (mLastDy < 0) {
                // computeVerticalScrollOffset returns 0 when the list is at its very top.
                int firstVisibleItem = recyclerView.computeVerticalScrollOffset();
                //当前滑动顶部时展开标题栏
                if (firstVisibleItem == 0) {
                    mAppBar.setExpanded(true, true);
                }
            }
            // Reset so that a later idle state without new scrolling does not reuse this
            // direction.
            mLastDy = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int offset) {
        mLastDy = dy;
    }
}
