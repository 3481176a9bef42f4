/*
 * Drives the home page's root layout on top of RootViewProvider. initView looks up the app bar and
 * the coordinator layout, and most other methods use them, so initView has to run first. It sizes
 * the main list against the title bar, controls app bar scrolling and expansion, colours the title
 * bar and fades it during pull to refresh. In immersive mode the list is moved up under the app
 * bar and lengthened by the same amount, and that size is recomputed after each size change of the
 * refresh layout.
 */
package me.ele.warlock.o2okb.main;

import android.graphics.Color;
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

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.foryou.ForYouTabBlock;
import me.ele.warlock.o2okb.refresh.TBSwipeRefreshLayout;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;
import me.ele.warlock.o2okb.view.CustomAppBarLayout;
import me.ele.warlock.o2okb.view.KbTitleBarView;
import me.ele.warlock.o2okb.view.LocationView;

public class KbRootViewProvider extends RootViewProvider<KbTitleBarView> {
    AppBarLayout mAppBar;
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Taken from the app bar's layout params on the first enableAppBarScroll call and reused after
     * that.
     */
    CustomAppBarLayout.CustomBehavior appBarbehavior;
    private int titleBgResId;
    int rawListHeight;
    private int lastScrollY = 0;

    public KbRootViewProvider(View rootView) {
        super(rootView);
    }

    @Override
    public LocationView createLocationErrorView(View.OnClickListener btnAction) {
        LocationView view = new LocationView(mRootView.getContext());
        view.setBtnAction(btnAction);
        view.setLayoutParams(generateErrorViewParams());
        ((ViewGroup) mRootView).addView(view);
        return view;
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
        titleBgResId = R.drawable.title_bg;
        resetErrorViews();
    }

    private void resetErrorViews() {
        // 刷新titleBar高度
        ViewGroup.MarginLayoutParams marginLayoutParams = generateErrorViewParams();
        ((ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams()).topMargin = marginLayoutParams.topMargin;
        ((ViewGroup.MarginLayoutParams) mGwParent.getLayoutParams()).topMargin = marginLayoutParams.topMargin;

        mCityRemindView = null;
        if (mLocationView != null) {
            // The location view is removed in a Runnable posted to the current thread's Looper, so
            // removal happens after this call returns, not during it.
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
    public void enableAppBarScroll(boolean enable) {
        if (appBarbehavior == null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
            if (layoutParams != null) {
                appBarbehavior = (CustomAppBarLayout.CustomBehavior) layoutParams.getBehavior();
            }
        }
        if (appBarbehavior != null) {
            // Acts only on a real change. Disabling also expands the app bar, so it is not left
            // collapsed when it can no longer be scrolled open.
            if (enable != appBarbehavior.shouldScroll()) {
                appBarbehavior.enableScroll(enable);
                if (!enable) {
                    mAppBar.setExpanded(true);
                }
            }
        }
    }

    @Override
    public void setImmersiveMode(final boolean immersive) {
        mTitleBarView.setImmersiveMode(immersive);
        // One-shot listener that sizes the list for the new mode after the next layout. On API 16+
        // it unregisters itself; below 16 it stays registered and runs on every layout.
        mMainRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustListHeight(immersive);
                if (Build.VERSION.SDK_INT >= 16) {
                    mMainRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mRefreshLayout.setOnSizeChangedListener(new TBSwipeRefreshLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {
                // Each size change of the refresh layout registers a fresh one-shot listener and
                // then posts requestLayout, so a layout pass follows that fires it.
                mCoordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustListHeight(immersive);
                        if (Build.VERSION.SDK_INT >= 16) {
                            mCoordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // 布局变化后让ForYou区块重新计算尺寸
                        int pos = mMainFragmentAdapter.getBlockStartPosition(ForYouTabBlock.class.getName());
                        // The ForYou block is found through its adapter start position. It is
                        // resized only if its view holder is laid out and the item view's tag
                        // implements ForYouBlockInterface.
                        RecyclerView.ViewHolder forYouViewHolder = mMainRecyclerView.findViewHolderForAdapterPosition(pos);
                        if (forYouViewHolder != null && forYouViewHolder.itemView != null) {
                            Object tag = forYouViewHolder.itemView.getTag();
                            if (tag instanceof ForYouTabBlock.ForYouBlockInterface) {
                                ((ForYouTabBlock.ForYouBlockInterface) tag).resizeBlock();
                            }
                        }
                    }
                });
                mCoordinatorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mCoordinatorLayout.requestLayout();
                    }
                });
            }
        });
    }

    private void adjustListHeight(boolean immersive) {
        if (Build.VERSION.SDK_INT >= 16) {
            // Example: coordinator 1800 px, title bar minimum height 150 px and app bar 200 px
            // give rawListHeight 1650. Immersive mode then shifts the list up by 200 and makes it
            // 1850 tall, so its bottom stays at the coordinator's bottom.
            rawListHeight = mCoordinatorLayout.getHeight() - mTitleBarView.getMinimumHeight();
        } else {
            rawListHeight = mCoordinatorLayout.getHeight() - mTitleBarView.getTitleBarHeight();
        }
        float tbHeight = mAppBar.getHeight();
        if (immersive) {
            mMainRecyclerView.setTranslationY(-tbHeight);
            mMainRecyclerView.getLayoutParams().height = Math.round(rawListHeight + tbHeight);
        } else {
            mMainRecyclerView.setTranslationY(0);
            mMainRecyclerView.getLayoutParams().height = Math.round(rawListHeight);
        }
    }

    @Override
    public void setDefaultTitleBar(int headerColor) {
        // headerColor is not used here; the colours depend only on isNewHeader.
        if (isNewHeader) {
            mAppBar.setBackgroundColor(Color.WHITE);
        } else {
            mAppBar.setBackgroundResource(titleBgResId);
        }
        mTitleBarView.changeTextColor(isNewHeader ? 0xFF999999 : 0xFFFF5900);
    }

    @Override
    public void setCustomTitleBarColor(int headerColor) {
        // In immersive mode the background gets alpha 0 and is fully transparent, while the text
        // still takes headerColor.
        mAppBar.setBackgroundColor(immersiveMode ? ColorUtils.setAlphaComponent(headerColor, 0) : headerColor);
        mTitleBarView.changeTextColor(headerColor);
    }

    @Override
    public void setTitleBarTransition(float percent, int headerColor) {
    }

    @Override
    public ViewGroup.MarginLayoutParams generateErrorViewParams() {
        // -1 is MATCH_PARENT for width and height. Example: a 120 px title bar plus a 60 px status
        // bar gives topMargin 180; if StatusBarCompat is not compatible, it is just 120.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        int titleBarHeight = mTitleBarView.getTitleBarHeight();
        layoutParams.topMargin = titleBarHeight + (StatusBarCompat.isCompatible() ? StatusBarCompat.getStatusBarHeight(mRootView.getContext()) : 0);
        return layoutParams;
    }

    @Override
    public void setRefreshOffset(int top) {
        // The requested top is ignored, so the offset is always 0.
        mRefreshLayout.setRefreshOffset(0);
    }

    @Override
    public void onPullDistance(int headerHeight) {
        if (immersiveMode) {
            // Alpha falls linearly with the pulled distance. With a 200 px header view, a 50 px
            // pull gives 0.75, and 200 px or more gives 0.
            mAppBar.setAlpha(1 - Math.min(1f, headerHeight * 1f / mRefreshLayout.getHeaderViewHeight()));
        } else {
            mAppBar.setAlpha(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // When scrolling stops after a last move toward the start and the list is back at
            // offset 0, the app bar expands with animation. lastScrollY is then reset, so a later
            // idle state does not reuse an old dy.
            if (lastScrollY < 0) {//向下滚动
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    mAppBar.setExpanded(true, true);
                }
            }
            lastScrollY = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int offset) {
        this.lastScrollY = dy;
    }

}
