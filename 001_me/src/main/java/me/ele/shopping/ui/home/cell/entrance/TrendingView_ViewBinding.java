/*
 * Binds TrendingView's two containers and its group title from the inflated layout, and nulls them
 * on unbind. Lookups throw when a view is missing or has another type, and a second unbind throws
 * because target is already cleared.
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
        // The view is its own source, so lookups search its own inflated children.
        this(target, target);
    }

    @UiThread
    public TrendingView_ViewBinding(TrendingView target, View source) {
        this.target = target;

        target.mTrendingParent = Utils.findRequiredViewAsType(source, R.id.trending_parent, "field 'mTrendingParent'", ViewGroup.class);
        target.mTrendingLayout = Utils.findRequiredViewAsType(source, R.id.trending_layout, "field 'mTrendingLayout'", ViewGroup.class);
        target.groupTitleView = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTrendingParent = null;
        target.mTrendingLayout = null;
        target.groupTitleView = null;
    }
}
