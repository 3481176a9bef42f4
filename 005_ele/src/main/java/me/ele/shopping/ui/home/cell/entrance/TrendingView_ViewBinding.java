/*
 * Assigns TrendingView's card parent, its card container and the group title from the view tree,
 * and nulls them on unbind; both containers may be any ViewGroup.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class TrendingView_ViewBinding implements Unbinder {
    private TrendingView target;

    @UiThread
    public TrendingView_ViewBinding(TrendingView target) {
        // Uses the TrendingView itself as the search root.
        this(target, target);
    }

    @UiThread
    public TrendingView_ViewBinding(TrendingView target, View source) {
        this.target = target;

        // A lookup fails with IllegalStateException, naming the field, when the id is missing or
        // the class does not match.
        target.mTrendingParent = Utils.findRequiredViewAsType(source, R.id.trending_parent, "field 'mTrendingParent'", ViewGroup.class);
        target.mTrendingLayout = Utils.findRequiredViewAsType(source, R.id.trending_layout, "field 'mTrendingLayout'", ViewGroup.class);
        target.groupTitleView = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        this.target = null;

        target.mTrendingParent = null;
        target.mTrendingLayout = null;
        target.groupTitleView = null;
    }
}
