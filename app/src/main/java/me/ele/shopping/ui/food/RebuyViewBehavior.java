/*
 * Slides a view up out of sight on forward scrolling and back into view on backward scrolling,
 * driven by nested scroll and fling callbacks. The view's Y ranges from 0 (fully shown) to minus
 * its measured height (fully hidden). Each scroll delta is first offered to outer nested-scrolling
 * ancestors through a NestedScrollingChildHelper on the parent, and only the rest moves the view,
 * after which dependent views are notified. Flings start an ObjectAnimator that finishes the hide
 * or reveal, and a new nested scroll cancels any running animation.
 */
package me.ele.shopping.ui.food;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class RebuyViewBehavior extends CoordinatorLayout.Behavior<View> {

    private static final long BASE_DURATION = 200;
    private static final long MAX_DURATION = 3000;
    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Length of travel per BASE_DURATION pixels before velocity scaling; at its default value the
     * ratio animDuration / BASE_DURATION is 1.
     */
    private long animDuration = BASE_DURATION;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Set when a backward scroll arrives while the view is already fully shown. While it is set,
     * onNestedPreScroll leaves the view alone until the scroll stops or another onNestedScroll
     * pass clears the flag.
     */
    private boolean isOverScrolling;

    public RebuyViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The helper is built on the first measure because the parent is known here. The scroll
        // callbacks use it without a null check, so measuring must come before any nested scroll.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(parent);
            nestedScrollingHelper.setNestedScrollingEnabled(true);
        }
        // A GONE child reports true, so the parent skips measuring it.
        return child.getVisibility() == View.GONE || super.onMeasureChild(parent, child, parentWidthMeasureSpec,
                widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return child.getVisibility() == View.GONE || super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        // Running animations are cancelled first so they cannot fight the finger. The scroll is
        // accepted if an ancestor accepted it or if it is purely vertical.
        return nestedScrollingHelper.startNestedScroll(nestedScrollAxes) || nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        nestedScrollingHelper.stopNestedScroll();
        isOverScrolling = false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        int[] selfConsumed = new int[2];
        // Ancestors get the first share, and consumed then holds what they took.
        nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, selfConsumed);
        if (consumed[1] == dy) return;
        if (isOverScrolling) return;
        int yConsumed = dy - consumed[1];
        // Negative remainders are left alone here; revealing happens in onNestedScroll, after the
        // content has scrolled.
        if (yConsumed < 0) return;
        if (isHidden(child) && yConsumed > 0) return;
        consumed[1] = yConsumed;
        float newY = child.getY() - yConsumed;
        float initY = child.getY();
        float maxHeight = child.getMeasuredHeight();
        // Example with a height of 100: y=-30 and yConsumed 50 give newY -80 and consume 50. With
        // y=-80 and yConsumed 50, newY -130 clamps to -100, so consumed = -(-100 - (-80)) = 20 and
        // the scrolling view keeps the other 30.
        if (newY > 0) {
            newY = 0;
            consumed[1] = -(int) (newY - initY);
        } else if (newY < -maxHeight) {
            newY = -maxHeight;
            consumed[1] = -(int) (newY - initY);
        }
        child.setY(newY);
        // Dependents are notified only when the view actually moved.
        if (consumed[1] != 0) {
            coordinatorLayout.dispatchDependentViewsChanged(child);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed >= 0) {
            // 向下滚动
            nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, new int[2]);
            isOverScrolling = false;
        } else if (isAtTop(child)) {
            // 向上滚动 已经到顶部
            nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, new int[2]);
            isOverScrolling = true;
        } else {
            // 向上滚动
            isOverScrolling = false;
            float newY;
            // Trace with y=-40: dyUnconsumed -25 gives newY -15 and selfUnconsumed -25+25=0, so
            // nothing goes further out. With dyUnconsumed -60, newY clamps to 0 and selfUnconsumed
            // -60+40=-20 is dispatched to ancestors.
            newY = Math.min(0, child.getY() - dyUnconsumed);
            int selfUnconsumed = (int) (dyUnconsumed + (newY - child.getY()));
            int selfConsumed = (int) (dyConsumed - (newY - child.getY()));
            child.setY(newY);
            coordinatorLayout.dispatchDependentViewsChanged(child);
            if (selfUnconsumed >= 0) return;
            nestedScrollingHelper.dispatchNestedScroll(dxConsumed, selfConsumed, dxUnconsumed, selfUnconsumed, new int[2]);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
        // A forward fling finishes hiding unless the view is already hidden. False is always
        // returned, so the content still flings.
        if (velocityY <= 0 || isHidden(child)) {
            return false;
        }
        animateHide(coordinatorLayout, child, (int) velocityY);
        return false;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        // A backward fling reveals the view only if the content did not consume it and the view is
        // not fully shown.
        if (consumed || velocityY >= 0 || isAtTop(child)) {
            return false;
        }
        animateRestore(coordinatorLayout, child, (int) velocityY);
        return false;
    }

    private void animateRestore(final CoordinatorLayout coordinatorLayout, final View child, final int velocityY) {
        final float y = child.getY();
        if (y >= 0) return;
        showAnimator = ObjectAnimator.ofFloat(child, "y", y, 0);
        showAnimator.addUpdateListener(new RebuyUpdateListener(this, coordinatorLayout, child));
        showAnimator.addListener(new RebuyShowListener(this, coordinatorLayout, child));
        // Trace: y=-50 and velocity -1000 give initDuration 50*200/200=50 and a duration of
        // 50*3000/1000=150 ms. A faster fling gives a shorter animation.
        long initDuration = (long) Math.abs(y) * animDuration / BASE_DURATION;
        long dynamicDuration = initDuration * MAX_DURATION / Math.abs(velocityY);
        showAnimator.setDuration(dynamicDuration).start();
    }

    private void animateHide(final CoordinatorLayout coordinatorLayout, final View child, final int velocityY) {
        float y = child.getY();
        if (y <= -child.getMeasuredHeight()) return;
        hideAnimator = ObjectAnimator.ofFloat(child, "y", y, -child.getMeasuredHeight());
        hideAnimator.addUpdateListener(new RebuyHideUpdateListener(this, coordinatorLayout, child));
        hideAnimator.addListener(new RebuyHideListener(this, coordinatorLayout, child));
        // The travel distance runs from the current Y down to -measuredHeight, scaled the same way
        // as in animateRestore.
        long initDuration = (long) Math.abs(-child.getMeasuredHeight() - y) * animDuration / BASE_DURATION;
        long dynamicDuration = initDuration * MAX_DURATION / Math.abs(velocityY);
        hideAnimator.setDuration(dynamicDuration).start();
    }

    /**
     * Hidden means at or beyond minus the measured height; isAtTop below treats any Y ≥ 0 as fully
     * shown.
     */
    private boolean isHidden(View child) {
        float maxHeight = child.getMeasuredHeight();
        return child.getY() <= -maxHeight;
    }

    private boolean isAtTop(View child) {
        return child.getY() >= 0;
    }
}
