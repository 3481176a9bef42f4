/*
 * Lets a view inside a CoordinatorLayout act as a collapsible banner during vertical nested
 * scrolls. Upward scroll (positive dy) is taken in onNestedPreScroll to slide the view up by its
 * height plus vertical margins before the scrolling child moves. Leftover downward scroll in
 * onNestedScroll slides it back toward offset 0. The offset lives in the base behavior through
 * getTopAndBottomOffset and setTopAndBottomOffset, and clampOffset is the only shown place that
 * changes it. Downward scroll that reaches onNestedScroll is then handed to the nearest
 * NestedScrollingChild2 at or above the coordinator.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import me.ele.shopping.ui.shop.choice.widget.NestedScrollBehavior;

public class ChoiceShopBannerBehavior extends NestedScrollBehavior<View> {

    public ChoiceShopBannerBehavior() {

    }

    public ChoiceShopBannerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this attribute constructor enables nested scrolling; the no-argument one keeps the
        // base class setting.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // A new touch scroll first stops any non-touch (fling) nested scroll still running for
        // this behavior.
        if (type == ViewCompat.TYPE_TOUCH) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        // 横向滑动不关心
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // The banner's full travel is its height plus margins; e.g. height 200 with 10 top and
            // 10 bottom margin lets the offset range from -220 to 0.
            int consumedHeight = child.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // Reports how much of dy the banner absorbed; e.g. offset 0, dy 50, range [-220, 0]
            // gives new offset -50 and consumed[1] = 50, while an offset already at -220 consumes
            // 0 and the child scrolls instead.
            consumed[1] = clampOffset(getTopAndBottomOffset() - dy, -consumedHeight, 0);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int consumedHeight = child.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            int offsetY = clampOffset(getTopAndBottomOffset() - dyUnconsumed, -consumedHeight, 0);
            // offsetY is negative here, e.g. offset -100 and dyUnconsumed -30 give new offset -70
            // and offsetY -30, so unconsumed becomes 0 and consumed gains -30.
            dyUnconsumed -= offsetY;
            dyConsumed += offsetY;

            // Pass the remaining scroll up to the nearest nested-scrolling ancestor
            ViewParent parent = coordinatorLayout;
            // The walk starts at the coordinator itself, so a coordinator such as
            // ChoiceShopMenuLayout receives the call; only the first match is notified.
            while (parent != null) {
                if (parent instanceof NestedScrollingChild2) {
                    ((NestedScrollingChild2) parent).dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    /**
     * Moves the offset to newOffset clamped into [minOffset, maxOffset] and returns current minus
     * new offset, the pixels consumed, positive when moving up.
     */
    private int clampOffset(int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (minOffset == 0
                || curOffset < minOffset || curOffset > maxOffset) {
            // No range, or current offset is outside of the min/max offsets, nothing to do
            return 0;
        }

        newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
        if (curOffset != newOffset) {
            setTopAndBottomOffset(newOffset);
            // Offset has been changed, return the amount consumed
            return curOffset - newOffset;
        } else {
            // Offset hasn't changed, nothing was consumed
            return 0;
        }
    }
}
