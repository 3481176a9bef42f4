/*
 * Positions a scrolling child against the view whose id is fake_tool_bar inside a
 * CoordinatorLayout. During layout the child sits below that bar through its top margin, or at the
 * top with a possibly negative bottom margin when there is no bar or the activity reports
 * isFromSearchResult. After layout, every move of the bar is copied onto the child as a matching
 * vertical translation.
 */
package me.ele.search.main.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

import me.ele.R;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;

public class SearchScrollingViewBehavior extends CoordinatorLayout.Behavior {

    public SearchScrollingViewBehavior() {
    }

    public SearchScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the fake_tool_bar view counts as a dependency, so CoordinatorLayout calls
        // onDependentViewChanged whenever that view moves or resizes.
        return dependency.getId() == R.id.fake_tool_bar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With isEnabledFalse set the child keeps its current translation, but true is still
        // returned.
        if (SearchGlobal.getInstance(parent.getContext()).isEnabledFalse()) {
            return true;
        }
        // Copying the bar's translation keeps the child glued under it as it slides, e.g. a bar at
        // -40 puts the child at -40 too.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependent = findDependency(parent, child);
        // The cast requires the hosting context to be an XSearchActivity.
        if (dependent == null || ((XSearchActivity) parent.getContext()).isFromSearchResult()) {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = 0;

            // Under isShowEmpty the bottom margin becomes minus the bar's height, e.g. a 120 px
            // bar gives -120, unless isEnabledFalse forces 0.
            if (dependent != null && SearchGlobal.getInstance(child.getContext()).isShowEmpty()) {
                Context context = parent.getContext();
                ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = (SearchGlobal.getInstance(context).isEnabledFalse()) ? 0 : -dependent.getHeight();
            }

        } else {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependent.getHeight() + ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).topMargin;
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = 0;
        }
        // Returning false leaves the actual layout pass to CoordinatorLayout, using the margins
        // just set.
        return false;
    }

    @Nullable
    private View findDependency(CoordinatorLayout parent, View child) {
        // Holds the views for which layoutDependsOn returned true; only the first is used.
        List<View> dependencies = parent.getDependencies(child);
        if (!dependencies.isEmpty()) {
            return dependencies.get(0);
        } else {
            return null;
        }
    }
}
