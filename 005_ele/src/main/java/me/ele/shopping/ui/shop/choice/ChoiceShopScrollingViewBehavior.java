/*
 * Positions a scrolling content view under a banner in a CoordinatorLayout and keeps it moving
 * with that banner. Views whose behavior is a ChoiceShopBannerBehavior count as dependencies. At
 * layout the child is pushed down by the first dependency's height and margins, and whenever the
 * banner changes its top/bottom offset is copied onto this view. Vertical nested scrolls are
 * accepted, their start and stop go to a NestedScrollDelegate, and positive leftover scroll from
 * the banner is passed to the inner list_menu view.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollDelegate;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollStoppable;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;

public class ChoiceShopScrollingViewBehavior extends ViewOffsetBehavior<View> implements NestedScrollStoppable {
    /**
     * Built with this behavior as its argument; nested scroll start/stop events and
     * stopNestedScroll requests all go to this one delegate.
     */
    private NestedScrollDelegate nestedScrollDelegate = new NestedScrollDelegate(this);

    public ChoiceShopScrollingViewBehavior() {
        super();
    }

    public ChoiceShopScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // A new touch scroll stops any running fling
        if (type == ViewCompat.TYPE_TOUCH) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        // Only an axes value exactly equal to SCROLL_AXIS_VERTICAL is accepted; horizontal-only or
        // combined axes return false, so the callbacks below do not run for that scroll.
        return nestedScrollAxes != View.SCROLL_AXIS_VERTICAL ? false : true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Start is forwarded here rather than in onStartNestedScroll, so the delegate only sees
        // scrolls this behavior has accepted.
        nestedScrollDelegate.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        nestedScrollDelegate.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only scroll left over by the banner view itself, and only positive dy, is passed on; for
        // example dyUnconsumed 40 scrolls list_menu by 40 pixels, while negative leftover is
        // dropped.
        if (target == findDependency(coordinatorLayout, child) && dyUnconsumed > 0) {
            View listMenu = child.findViewById(R.id.list_menu);
            listMenu.scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        CoordinatorLayout.Behavior b = lp.getBehavior();
        // The instanceof test also fails on null, so the null check adds nothing; any view
        // carrying a ChoiceShopBannerBehavior is a dependency.
        return b != null && b instanceof ChoiceShopBannerBehavior;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.LayoutParams dependencyLayoutParams = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        CoordinatorLayout.Behavior behavior = dependencyLayoutParams.getBehavior();

        if (behavior != null && behavior instanceof ChoiceShopBannerBehavior) {
            // Copies the banner's current offset so this view shifts by the same amount; the cast
            // assumes ChoiceShopBannerBehavior extends ViewOffsetBehavior. Returning true reports
            // that this view moved.
            setTopAndBottomOffset(((ViewOffsetBehavior) behavior).getTopAndBottomOffset());
            return true;
        }
        return false;
    }

    @Nullable
    private View findDependency(CoordinatorLayout parent, View child) {
        List<View> dependencies = parent.getDependencies(child);
        // With several dependencies only the first in the list is used; with none, null is
        // returned and callers skip their work.
        return !dependencies.isEmpty() ? dependencies.get(0) : null;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        View dependency = findDependency(parent, child);
        if (dependency != null) {
            // Place the child below the dependency including its margins
            CoordinatorLayout.LayoutParams dependencyLayoutParams = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
            // Example: a 300px banner with top margin 10 and bottom margin 20 gives 330, so the
            // child's top and bottom both move down 330 from where super placed them.
            int totalVerticalMargin = dependencyLayoutParams.topMargin + dependencyLayoutParams.bottomMargin + dependency.getHeight();
            child.layout(child.getLeft(), child.getTop() + totalVerticalMargin, child.getRight(), child.getBottom() + totalVerticalMargin);
        }
    }

    @Override
    public void stopNestedScroll(int type) {
        // Routed to the delegate's stopNestedScroll2; onStartNestedScroll calls this with
        // TYPE_NON_TOUCH to halt a fling.
        nestedScrollDelegate.stopNestedScroll2(type);
    }
}
