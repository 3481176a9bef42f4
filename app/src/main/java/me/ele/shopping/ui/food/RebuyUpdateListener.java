package me.ele.shopping.ui.food;

import android.animation.ValueAnimator;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * On each frame of the RebuyViewBehavior show animation, tells the views that depend on the moving
 * child.
 */
final class RebuyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CoordinatorLayout coordinatorLayout;
    private final View child;

    RebuyUpdateListener(RebuyViewBehavior behavior, CoordinatorLayout coordinatorLayout, View child) {
        this.coordinatorLayout = coordinatorLayout;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        coordinatorLayout.dispatchDependentViewsChanged(child);
    }
}
