/*
 * Keeps a body view pinned directly below its FoodListHeaderView sibling in a CoordinatorLayout.
 * It shifts the child down by the header's measured height at layout time, and moves it to the
 * header's Y plus that height whenever the header moves.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FoodListBodyBehavior extends CoordinatorLayout.Behavior<View> {

    public FoodListBodyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The parent lays the child out normally first, and the offset is then added on top.
        // Returning true stops the parent from laying it out again.
        parent.onLayoutChild(child, layoutDirection);
        child.offsetTopAndBottom(getDependentView(parent, child).getMeasuredHeight());
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        View dependentView = getDependentView(parent, child);
        float dependentY = dependentView.getY();
        child.setY(dependentY + dependentView.getMeasuredHeight());
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof FoodListHeaderView;
    }

    private View getDependentView(CoordinatorLayout parent, View child) {
        // At least one dependency is required; with none, get(0) throws.
        return parent.getDependencies(child).get(0);
    }
}
