package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * When the RebuyViewBehavior hide animation ends or is cancelled, tells the views that depend on
 * the child of its final position.
 */
final class RebuyHideListener extends AnimatorListenerAdapter {

    private final CoordinatorLayout coordinatorLayout;
    private final View child;

    RebuyHideListener(RebuyViewBehavior behavior, CoordinatorLayout coordinatorLayout, View child) {
        this.coordinatorLayout = coordinatorLayout;
        this.child = child;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        coordinatorLayout.dispatchDependentViewsChanged(child);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        coordinatorLayout.dispatchDependentViewsChanged(child);
    }
}
