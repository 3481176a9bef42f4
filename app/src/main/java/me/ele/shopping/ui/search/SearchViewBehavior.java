/*
 * Moves a CoordinatorLayout child up and down with vertical nested scrolls, taking scroll distance
 * from the scrolling view. The child can slide up by at most its height plus its vertical margins.
 * onNestedPreScroll changes translationY and reports what it used in consumed. onStopNestedScroll
 * then animates the child fully hidden or fully shown through animateChild. Both read the height
 * from getHeaderHeight, which caches it. When $ipChange is set, each method passes the call to it
 * and skips its own body.
 */
package me.ele.shopping.ui.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;

public class SearchViewBehavior extends CoordinatorLayout.Behavior {
    public static transient volatile IpChange $ipChange;
    private static final int ANIMATION_DURATION = 300;
    private static final int NO_HEIGHT = -1;
    /**
     * The animator is created on first use by animateChild and cancelled by onNestedPreScroll.
     */
    private ValueAnimator animator;
    private int cachedHeaderHeight = NO_HEIGHT;

    static {
        ReportUtil.addClassCallTime(1790197994);
    }

    public SearchViewBehavior() {
    }

    public SearchViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onStartNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;Landroid/view/View;I)Z",
                    new Object[]{this, coordinatorLayout, child, directTargetChild, target, new Integer(nestedScrollAxes)});
        }
        // 2 is the vertical scroll axis flag. The test is an exact match, so a scroll reporting
        // both axes (3) is not followed.
        if (nestedScrollAxes == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onNestedPreScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;II[I)V",
                    new Object[]{this, coordinatorLayout, child, target, new Integer(dx), new Integer(dy), consumed});
            return;
        }
        // A snap animation still running would keep overwriting the translation set by the finger,
        // so it is stopped first.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        float currentY = child.getTranslationY();
        // If dy is zero or negative, the child moves down toward 0. For example, with currentY -30
        // and dy -50, the sum would be +20, so the child is clamped at 0 and consumed[1] gets -30.
        // The other -20 is left for the scrolling view.
        if (dy <= 0) {
            if (currentY - ((float) dy) > 0.0f) {
                child.setTranslationY(0.0f);
                consumed[1] = (int) (currentY + consumed[1]);
                return;
            }
            // The whole dy fits within the range, so all of it is consumed.
            child.setTranslationY(currentY - ((float) dy));
            consumed[1] = consumed[1] + dy;
        } else if (currentY - ((float) dy) < ((float) (-getHeaderHeight(child)))) {
            child.setTranslationY((float) (-getHeaderHeight(child)));
            consumed[1] = (int) (currentY + getHeaderHeight(child)) + consumed[1];
        } else {
            child.setTranslationY(currentY - ((float) dy));
            consumed[1] = consumed[1] + dy;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onStopNestedScroll.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)V",
                    new Object[]{this, coordinatorLayout, child, target});
            return;
        }
        // -height/2 uses integer division. A height of 101 gives a threshold of -50, so a child
        // stopped at -60 hides and one at -40 shows.
        if (child.getTranslationY() < -getHeaderHeight(child) / 2) {
            animateChild(child, true);
        } else {
            animateChild(child, false);
        }
    }

    private void animateChild(final View view, boolean isHide) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/view/View;Z)V", new Object[]{this, view, new Boolean(isHide)});
            return;
        }
        if (this.animator == null) {
            // The animator is made with no values, because the values are set on each call. The
            // listener is tied to the view passed on this first call.
            this.animator = ValueAnimator.ofInt(new int[0]);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    view.setTranslationY((float) ((Integer) va.getAnimatedValue()).intValue());
                }
            });
        }
        int targetTranslation = isHide ? -getHeaderHeight(view) : 0;
        this.animator.setIntValues(new int[]{(int) view.getTranslationY(), targetTranslation});
        // Duration grows with the remaining distance in dp
        this.animator.setDuration(DensityUtils.px2dp(Math.abs(view.getTranslationY() - ((float) targetTranslation))) * 1000 / ANIMATION_DURATION);
        this.animator.start();
    }

    private int getHeaderHeight(View child) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("a.(Landroid/view/View;)I", new Object[]{this, child})).intValue();
        }
        // Only -1 counts as unset. The first value computed is kept, even a height of 0 measured
        // before layout.
        if (this.cachedHeaderHeight != NO_HEIGHT) {
            return this.cachedHeaderHeight;
        }
        // A child of a CoordinatorLayout carries CoordinatorLayout.LayoutParams, so this cast
        // depends on the behavior being attached there.
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        this.cachedHeaderHeight = (child.getHeight() + param.topMargin) + param.bottomMargin;
        return this.cachedHeaderHeight;
    }
}
