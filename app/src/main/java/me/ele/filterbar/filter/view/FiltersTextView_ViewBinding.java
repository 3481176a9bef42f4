/*
 * Binds the plain and counting sort filter text views of a FiltersTextView from an inflated root,
 * and unbind clears them again.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.filter.widget.CountSortFilterTextView;
import me.ele.filterbar.filter.widget.SortFilterTextView;

public class FiltersTextView_ViewBinding<T extends FiltersTextView> implements Unbinder {

    /**
     * When it holds an IpChange, unbind forwards to its ipc$dispatch and skips the body below.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1735868513);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FiltersTextView_ViewBinding(T target, View view) {
        this.target = target;
        // Both ids must be present in view with the expected types, or the lookup fails with the
        // quoted description.
        target.vFilters = (SortFilterTextView) Utils.findRequiredViewAsType(view, R.id.v_filters, "field 'vFilters'", SortFilterTextView.class);
        target.vFiltersCount = (CountSortFilterTextView) Utils.findRequiredViewAsType(view, R.id.v_filters_count, "field 'vFiltersCount'", CountSortFilterTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Only one unbind per binding is allowed, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vFilters = null;
            target.vFiltersCount = null;
            this.target = null;
        }
    }
}
