/*
 * Collapses a CoordinatorLayout child upward as content scrolls up and brings it back when a
 * downward scroll is left over, by moving the top offset kept by NestedScrollBehavior. Only
 * vertical nested scrolls are accepted. Upward deltas are taken in the pre-scroll step, before the
 * scrolling target sees them. Downward leftovers are taken after the target has scrolled, and what
 * the child cannot absorb is passed to a nested-scrolling ancestor. Both paths go through
 * clampOffset, which keeps the offset between minus the child's full height plus margins and zero.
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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.ui.shop.choice.widget.NestedScrollBehavior;

public class ChoiceShopBannerBehavior extends NestedScrollBehavior<View> {
    // Set by the hot-patch runtime when this class is patched.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1005198790);
    }

    @SuppressWarnings({"unused"})
    public ChoiceShopBannerBehavior() {

    }

    @SuppressWarnings({"unused"})
    public ChoiceShopBannerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor turns nested scrolling on; the no-argument one leaves the
        // superclass default.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // When a patch is installed, the call is routed to it and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onStartNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;Landroid/view/View;II)Z", new Object[]{this, coordinatorLayout, child, directTargetChild, target, new Integer(nestedScrollAxes), new Integer(type)});
        }
        // a new touch scroll stops any ongoing non-touch (fling) scroll
        if (type == ViewCompat.TYPE_TOUCH) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        // The axes must equal vertical exactly, so a scroll reporting both axes is declined.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNestedPreScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;II[II)V", new Object[]{this, coordinatorLayout, child, target, new Integer(dx), new Integer(dy), consumed, new Integer(type)});
            return;
        }
        // Only upward scrolls (positive dy) collapse the child here. For example, with height 200,
        // no margins, top -50 and dy 30, the new top is -80 and consumed[1] becomes 30. From top
        // -190 the clamp stops at -200, so only 10 is consumed.
        if (dy > 0) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int childRangeY = params.topMargin + params.bottomMargin + child.getHeight();
            int oldTop = getTopOffset();
            int newTop = oldTop - dy;
            consumed[1] = clampOffset(newTop, -childRangeY, 0);

        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;IIIII)V", new Object[]{this, coordinatorLayout, child, target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)});
            return;
        }
        // Negative dyUnconsumed is downward scroll the target could not use. For example, top -30
        // and dyUnconsumed -40 give new top 10, clamped to 0, so -30 is consumed and -10 remains.
        if (dyUnconsumed < 0) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int childRangeY = params.topMargin + params.bottomMargin + child.getHeight();
            int oldTop = getTopOffset();
            int newTop = oldTop - dyUnconsumed;
            int dyConsumed2 = clampOffset(newTop, -childRangeY, 0);
            dyConsumed += dyConsumed2;
            dyUnconsumed -= dyConsumed2;
            // hand the rest to the nearest nested-scrolling ancestor
            ViewParent parent = coordinatorLayout;
            // The walk starts at the coordinator layout itself and stops at the first
            // NestedScrollingChild2. If none is found, the remaining delta is dropped.
            while (parent != null) {
                if (parent instanceof NestedScrollingChild2) {
                    ((NestedScrollingChild2) parent).dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
                    break;
                }
                parent = parent.getParent();
            }
        }
    }

    // 所有的内部滚动都是消耗 dy 并解释为回到之前的位置的距离
    private int clampOffset(int newOffset, int minOffset, int maxOffset) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (int) ipChange.ipc$dispatch("a.(III)I", new Object[]{this, new Integer(newOffset), new Integer(minOffset), new Integer(maxOffset)});
        }
        // Returns the actual distance moved, oldOffset minus newOffset, which is positive when
        // moving up and negative when moving down. If the child has zero height and margins, the
        // range is empty and nothing moves. An offset already outside the range is also left as it
        // is.
        int oldOffset = getTopOffset();
        if (minOffset == 0) {
            return 0;
        }
        int consumed = 0;
        if (oldOffset >= minOffset && oldOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (oldOffset != newOffset) {
                setTopOffset(newOffset);
                consumed = oldOffset - newOffset;
            }
        }
        return consumed;
    }


}
