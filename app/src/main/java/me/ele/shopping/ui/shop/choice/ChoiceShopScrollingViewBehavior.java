/*
 * Keeps a scrolling content view placed under, and moving with, a CoordinatorLayout sibling whose
 * behavior is ChoiceShopBannerBehavior. Because layoutDependsOn names that sibling,
 * CoordinatorLayout calls onDependentViewChanged whenever it moves, and the banner's top offset is
 * copied onto this child. layoutChild then pushes the child down by the banner's full height. Only
 * vertical nested scrolls are accepted, and their start and stop are recorded in a
 * NestedScrollDelegate. A positive leftover scroll whose target is the banner is handed to the
 * R.id.list_menu view inside the child.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollStoppable;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollDelegate;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;

/**
 * Scrolling content placed below a sibling whose behavior is ChoiceShopBannerBehavior. Its
 * nested-scroll bookkeeping goes through a NestedScrollDelegate.
 */
public class ChoiceShopScrollingViewBehavior extends ViewOffsetBehavior<View> implements NestedScrollStoppable {

    /**
     * One delegate is created per behavior and given this instance. Accepted and stopped nested
     * scrolls, plus stopNestedScroll requests, all go through it, so it holds the scroll state for
     * this child.
     */
    public NestedScrollDelegate nestedScrollTracker = new NestedScrollDelegate(this);

    public ChoiceShopScrollingViewBehavior() {
        InstantFixClassMap.get(3708, 18436);
    }

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to build the behavior when
     * a layout names it in layout_behavior.
     */
    public ChoiceShopScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(3708, 18437);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // When InstantFixClassMap returns a change object, the call and its boxed arguments go to
        // its _access$dispatch and the body below is skipped. Each method in this class starts
        // with the same guard.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18438);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18438, this, coordinatorLayout, child, directTargetChild, target, new Integer(axes), new Integer(type));
        }

        boolean canScroll;
        // A fresh touch scroll first stops any non-touch (fling) scroll the delegate still tracks.
        // This happens before the axis check, so it runs even when the scroll is then refused.
        if (type == ViewCompat.TYPE_TOUCH) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        // This is an equality test, not a bit test, so axes holding both the vertical and
        // horizontal flags is refused.
        canScroll = (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
        return canScroll;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18439);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18439, this, coordinatorLayout, child, directTargetChild, target, new Integer(axes), new Integer(type));
            return;
        }

        // The accepted scroll, not the start request, is what reaches the delegate. A scroll
        // refused in onStartNestedScroll is therefore never recorded.
        nestedScrollTracker.onStartNestedScroll(coordinatorLayout, child,
                directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18440);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18440, this, coordinatorLayout, child, target, new Integer(type));
            return;
        }

        nestedScrollTracker.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18441);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18441, this, coordinatorLayout, child, target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type));
            return;
        }

        // The comparison is only against the first dependency, meaning the first banner. Only
        // positive unconsumed distance is passed on. For example, if the banner left dyUnconsumed
        // = 12, list_menu is scrolled by 12, while negative leftovers are dropped.
        if (target == findDependentView(coordinatorLayout, child)) {
            if (dyUnconsumed > 0) {
                View menuList = child.findViewById(R.id.list_menu);
                menuList.scrollBy(0, dyUnconsumed);
            }
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18442);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18442, this, parent, child, dependency);
        }

        // The cast assumes the dependency is a direct CoordinatorLayout child, since only those
        // carry CoordinatorLayout.LayoutParams.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        return behavior != null && behavior instanceof ChoiceShopBannerBehavior;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18443);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18443, this, parent, child, dependency);
        }

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof ChoiceShopBannerBehavior) {
            // Copying the banner's offset keeps the child the same distance below the banner as it
            // moves. Returning true tells CoordinatorLayout that this child's position changed.
            setTopOffset(((ViewOffsetBehavior) behavior).getTopOffset());

            return true;
        }

        return false;
    }

    @Nullable
    private View findDependentView(CoordinatorLayout parent, View child) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18444);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(18444, this, parent, child);
        }

        // CoordinatorLayout lists the siblings for which layoutDependsOn returned true. If there
        // are several banners, only the first is used, and null is returned when there are none.
        List<View> dependencies = parent.getDependencies(child);
        return dependencies.isEmpty() ? null : dependencies.get(0);
    }

    // Lays the child out below the banner it depends on
    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18445);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18445, this, parent, child, new Integer(layoutDirection));
            return;
        }

        // The inherited layout runs first. The child is then moved down by the banner's full
        // height including margins; for example, topMargin 8, height 200 and bottomMargin 0 move
        // it 208 px.
        super.layoutChild(parent, child, layoutDirection);

        View banner = findDependentView(parent, child);
        if (banner != null) {
            CoordinatorLayout.LayoutParams bannerLP = (CoordinatorLayout.LayoutParams) banner.getLayoutParams();
            int totalBannerHeight = bannerLP.topMargin + banner.getHeight() + bannerLP.bottomMargin;

            child.layout(child.getLeft(), child.getTop() + totalBannerHeight, child.getRight(),
                    child.getBottom() + totalBannerHeight);
        }
    }

    @Override
    public void stopNestedScroll(int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3708, 18446);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18446, this, new Integer(type));
            return;
        }

        // Meets the NestedScrollStoppable contract by passing the request to the delegate. This
        // lets onStartNestedScroll end a fling by type.
        nestedScrollTracker.stopNestedScroll2(type);
    }
}
