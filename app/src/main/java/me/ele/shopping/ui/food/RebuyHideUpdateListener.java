package me.ele.shopping.ui.food;

import android.animation.ValueAnimator;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * On each frame of the RebuyViewBehavior hide animation, tells the views that depend on the moving
 * child.
 */
final class RebuyHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CoordinatorLayout coordinatorLayout;
    private final View child;

    RebuyHideUpdateListener(RebuyViewBehavior behavior, CoordinatorLayout coordinatorLayout, View child) {
        this.coordinatorLayout = coordinatorLayout;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        coordinatorLayout.dispatchDependentViewsChanged(child);
    }
}
