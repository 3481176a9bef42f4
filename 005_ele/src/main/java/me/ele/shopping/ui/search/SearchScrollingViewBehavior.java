/*
 * Keeps a CoordinatorLayout child under the view with id fake_tool_bar. The child is laid out
 * pushed down by that view's height and then follows its vertical translation. layoutDependsOn
 * selects the dependency, onLayoutChild reads its height through findDependency, and
 * onDependentViewChanged copies each translation change.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.ele.shopping.R;

public class SearchScrollingViewBehavior extends CoordinatorLayout.Behavior {

    public SearchScrollingViewBehavior() {
        super();
    }

    public SearchScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.fake_tool_bar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Returning true reports that the child's position changed.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = findDependency(parent, child);

        // A top margin of h and a bottom margin of -h shift the child down by h while keeping its
        // height, so a 56px toolbar gives margins of 56 and -56. The cast requires
        // CoordinatorLayout.LayoutParams on the child.
        if (dependency != null) {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getHeight();
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = -dependency.getHeight();
        }

        // Returning false lets CoordinatorLayout run its default layout, which applies the margins
        // just set.
        return false;
    }

    @Nullable
    private View findDependency(CoordinatorLayout parent, View child) {
        List<View> dependencies = parent.getDependencies(child);

        if (!dependencies.isEmpty()) {
            return dependencies.get(0);
        }

        return null;
    }
}
