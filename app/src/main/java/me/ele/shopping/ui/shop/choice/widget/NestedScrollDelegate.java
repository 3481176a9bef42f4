/*
 * Tracks the current nested-scroll target for touch scrolls and for non-touch (fling) scrolls;
 * each is set when a scroll starts and cleared when it stops. A behavior forwards its start and
 * stop callbacks here. It can later call stopNestedScroll2 to end an ongoing scroll of either type
 * on the tracked view.
 */
package me.ele.shopping.ui.shop.choice.widget;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

public class NestedScrollDelegate {

    private View secondView;
    private View thirdView;
    private final CoordinatorLayout.Behavior behavior;

    public NestedScrollDelegate(CoordinatorLayout.Behavior behavior) {
        this.behavior = behavior;
    }

    public void onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        setView(type, target);
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        setView(type, null);
    }

    public View getView(int type) {
        View result = null;
        // Any type other than touch or non-touch returns null.
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                result = secondView;
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                result = thirdView;
                break;
        }
        return result;
    }

    private void setView(int type, View target) {
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                secondView = target;
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                thirdView = target;
                break;
        }
    }


    /**
     * Ends only the touch-driven scroll; a tracked fling is left running.
     */
    public void stopFirstNestedScroll() {
        stopNestedScroll2(ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll2(int type) {
        View target = getView(type);
        // Nothing is stopped if no scroll of that type is being tracked.
        if (target != null) {
            if (target instanceof NestedScrollingChild2) {
                ((NestedScrollingChild2)target).stopNestedScroll(type);
            }
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            CoordinatorLayout.Behavior behavior = null;
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            }
            // The target's own behavior is also told to stop when it implements
            // NestedScrollStoppable.
            if (behavior instanceof NestedScrollStoppable) {
                ((NestedScrollStoppable) behavior).stopNestedScroll(type);
            }
        }
    }
}
