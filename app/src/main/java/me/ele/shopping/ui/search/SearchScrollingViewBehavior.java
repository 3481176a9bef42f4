/*
 * Keeps a scrolling child laid out below one sibling picked by view ID and moves it in step with
 * that sibling. At layout it reads the first dependency and sets the child's top margin to the
 * sibling's height and its bottom margin to the negative of that height. Whenever the sibling
 * changes, the child copies the sibling's translationY.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchScrollingViewBehavior extends CoordinatorLayout.Behavior {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-763993287);
    }

    public SearchScrollingViewBehavior() {
    }

    public SearchScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("layoutDependsOn.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)Z",
                    new Object[]{this, parent, child, dependency});
        }
        // The dependency is chosen only by this one ID; no other sibling triggers the callbacks
        // below.
        if (dependency.getId() == 2131297801) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onDependentViewChanged.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;)Z",
                    new Object[]{this, parent, child, dependency});
        }
        // Copying the value, rather than adding to it, keeps the child offset exactly with the
        // sibling; returning true reports that the child moved.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onLayoutChild.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;I)Z",
                    new Object[]{this, parent, child, new Integer(layoutDirection)});
        }
        View dependency = findDependency(parent, child);
        if (dependency != null) {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getHeight();
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = -dependency.getHeight();
        }
        // If no dependency is found, the margins keep whatever values they had before.
        return false;
    }

    @Nullable
    private View findDependency(CoordinatorLayout parent, View child) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;)Landroid/view/View;",
                    new Object[]{this, parent, child});
        }
        // getDependencies returns the siblings for which layoutDependsOn returned true, so this is
        // the view with the chosen ID, or null when the list is empty.
        List<View> dependencies = parent.getDependencies(child);
        if (!dependencies.isEmpty()) {
            return dependencies.get(0);
        }
        return null;
    }
}
