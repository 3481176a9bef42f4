/*
 * Moves a content view up and down inside a CoordinatorLayout in response to vertical nested
 * scrolls, keeping its Y between 0 and maxTranslationY. Upward scrolls are taken in
 * onNestedPreScroll to lift the view toward 0 before the scrolling target moves. Downward
 * leftovers in onNestedScroll push the view down, at one fifth speed once it is past anchorOffset.
 * When scrolling stops, a view pulled past the anchor animates back to it. snapToAnchor animates a
 * view above the anchor down to it once the target is at its top.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;

public class ShopInfoContentBehavior extends CoordinatorLayout.Behavior<View> {
    public static transient volatile IpChange $ipChange;
    /**
     * Rest position in pixels that stop and snap animations settle on; it is also the point beyond
     * which downward pulls are damped.
     */
    private final int anchorOffset = ResourceUtils.getDimensionPixelSize(2131165973);
    /**
     * Lowest Y the view may reach, 100dp in pixels; both scroll paths clamp to it.
     */
    private final int maxTranslationY = DensityUtils.dp2px(100.0f);

    static {
        ReportUtil.addClassCallTime(493145507);
    }

    public ShopInfoContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted (2 is ViewCompat.SCROLL_AXIS_VERTICAL), so
        // horizontal gestures never reach the other callbacks.
        return $ipChange instanceof IpChange ? ((Boolean) $ipChange.ipc$dispatch("onStartNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;Landroid/view/View;I)Z", new Object[]{this, coordinatorLayout, child, directTargetChild, target, Integer.valueOf(nestedScrollAxes)})).booleanValue() : nestedScrollAxes == 2;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // When $ipChange is set, the call is handed to it and the local logic below is skipped;
        // every method here follows the same pattern.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onNestedPreScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;II[I)V", new Object[]{this, coordinatorLayout, child, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed});
            return;
        }
        // Only upward scrolls (positive dy) are handled before the target; downward ones arrive
        // later as unconsumed distance in onNestedScroll.
        if (dy > 0) {
            // Stops any running snap animation so it does not fight the finger.
            child.animate().cancel();
            // At Y 0 the view is fully lifted, so nothing is consumed and the target scrolls its
            // own content.
            if (child.getY() == 0.0f) {
                consumed[1] = 0;
            } else {
                scrollChild(child, dy, consumed);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;IIII)V", new Object[]{this, coordinatorLayout, child, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)});
        } else if (dyUnconsumed < 0) {
            scrollChildUnconsumed(child, dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStopNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)V", new Object[]{this, coordinatorLayout, child, target});
            return;
        }
        child.animate().cancel();
        // Only a view pulled below the anchor is animated back; one resting above it stays where
        // it is.
        if (child.getY() > ((float) this.anchorOffset)) {
            // Duration scales with the distance still to travel, with the full span from anchor to
            // maxTranslationY taking 300 ms; a view halfway through that span takes 150 ms.
            float duration = (child.getY() - ((float) this.anchorOffset)) / ((float) (this.maxTranslationY - this.anchorOffset)) * 300.0f;
            child.animate().translationY((float) this.anchorOffset).setDuration((long) ((int) duration)).start();
        }
    }

    public void snapToAnchor(View child, View target) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/view/View;Landroid/view/View;)V", new Object[]{this, child, target});
        } else if (!ViewCompat.canScrollVertically(target, -1) && child.getTranslationY() < ((float) this.anchorOffset)) {
            child.animate().cancel();
            // The full distance from 0 to the anchor takes 200 ms; a view at half the anchor
            // offset takes 100 ms.
            float duration = (((float) this.anchorOffset) - child.getTranslationY()) / ((float) this.anchorOffset) * 200.0f;
            child.animate().y((float) this.anchorOffset).setDuration((long) ((int) duration)).start();
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning true while the view is below the anchor consumes the fling, so the target does
        // not fling its content.
        return $ipChange instanceof IpChange ? ((Boolean) $ipChange.ipc$dispatch("onNestedPreFling.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;FF)Z", new Object[]{this, coordinatorLayout, child, target, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue() : child.getTranslationY() > ((float) this.anchorOffset);
    }

    private void scrollChild(View child, int dy, int[] consumed) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/view/View;I[I)V", new Object[]{this, child, Integer.valueOf(dy), consumed});
            return;
        }
        // The view follows the finger one pixel per pixel of dy, then is clamped to 0 and
        // maxTranslationY.
        float transY = child.getY() - ((float) dy);
        if (transY < 0.0f) {
            child.setY(0.0f);
            consumed[1] = (int) (-transY);
        } else if (transY > ((float) this.maxTranslationY)) {
            child.setY((float) this.maxTranslationY);
            consumed[1] = this.maxTranslationY - ((int) transY);
        } else {
            child.setY(transY);
            // Inside the range the whole dy is reported as consumed, so the target does not scroll
            // for this event.
            consumed[1] = dy;
        }
    }

    private void scrollChildUnconsumed(View child, int dy) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, child, Integer.valueOf(dy)});
        } else if (child.getY() > ((float) this.anchorOffset)) {
            // Past the anchor the overscroll is damped to a fifth
            float transY = child.getY() - ((float) (dy / 5));
            // The damped pull still stops at maxTranslationY.
            if (transY > ((float) this.maxTranslationY)) {
                child.setY((float) this.maxTranslationY);
            } else {
                child.setY(transY);
            }
        } else {
            // Between 0 and the anchor the full distance is applied; because dy is negative here
            // the view moves down.
            float transY2 = child.getY() - ((float) dy);
            if (transY2 < 0.0f) {
                child.setY(0.0f);
            } else {
                child.setY(transY2);
            }
        }
    }
}
