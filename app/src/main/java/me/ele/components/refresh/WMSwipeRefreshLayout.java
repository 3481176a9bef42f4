/*
 * Refines how the swipe-refresh layout reports whether its content can still scroll up. On a touch
 * down it clears a caller-set override and, while the parent intercepts that down event, reports
 * the content as not scrollable. When the target is a CoordinatorLayout and a ViewPager is
 * attached, it looks inside the current page for a list or scroll view and asks whether that view
 * can scroll toward its top.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.WMViewPagerHelper;

import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

import rx.functions.Func1;

public class WMSwipeRefreshLayout extends EMSwipeRefreshLayout {

    @Nullable
    private ViewPager mViewPager;
    /**
     * True only while super.onInterceptTouchEvent handles an ACTION_DOWN.
     */
    private boolean isTouchDown;
    /**
     * Caller override that makes canChildScrollUp() return true; an ACTION_DOWN in either touch
     * method clears it, so it lasts until the next gesture begins.
     */
    private boolean canChildScrollUp;
    /**
     * Created on first use and then reused for later checks.
     */
    private Func1<View, Boolean> mExpectView;

    public WMSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setCanChildScrollUp(boolean canChildScrollUp) {
        this.canChildScrollUp = canChildScrollUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            isTouchDown = true;
            canChildScrollUp = false;
        }
        // The finally block clears the flag even if super throws, so checks made outside that down
        // event are not forced to false.
        try {
            return super.onInterceptTouchEvent(ev);
        } finally {
            isTouchDown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            canChildScrollUp = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        // This is checked before the override, so during a down event's interception the override
        // is ignored as well.
        if (isTouchDown) {
            return false;
        }
        if (canChildScrollUp) {
            return true;
        }
        boolean result = super.canChildScrollUp();
        // mTarget comes from the parent class; only the ViewPager lookup depends on it being a
        // CoordinatorLayout.
        if (mTarget instanceof CoordinatorLayout) {
            // 支持 ViewPager 滑动的刷新逻辑
            if (mViewPager != null && !result) {
                int index = mViewPager.getCurrentItem();
                if (index >= 0) {
                    View current = WMViewPagerHelper.getChildAt(mViewPager, index);
                    if (current != null) {
                        if (mExpectView == null) {
                            mExpectView = new Func1<View, Boolean>() {
                                @Override
                                public Boolean call(View view) {
                                    boolean scrollable;
                                    if (view instanceof RecyclerView) {
                                        scrollable = true;
                                    } else if (view instanceof AbsListView) {
                                        scrollable = true;
                                    } else if (view instanceof NestedScrollViewV2) {
                                        scrollable = true;
                                    } else if (view instanceof NestedScrollView) {
                                        scrollable = true;
                                    } else if (view instanceof ScrollView) {
                                        scrollable = true;
                                    } else {
                                        scrollable = false;
                                    }
                                    return scrollable;
                                }
                            };
                        }
                        // If the current page holds no view the predicate accepts, the parent's
                        // result stands.
                        View child = ShopRefreshManager.findView(current, mExpectView);
                        if (child != null) {
                            // Direction -1 means toward the top, so a list scrolled down by any
                            // amount gives true and one resting at its top gives false.
                            result = ViewCompat.canScrollVertically(child, -1);
                        }
                    }
                }
            }
        }
        return result;
    }

}
