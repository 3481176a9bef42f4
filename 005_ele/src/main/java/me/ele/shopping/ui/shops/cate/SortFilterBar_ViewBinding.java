/*
 * Binds SortFilterBar's sort and filter text views and its quick option container, and attaches
 * debounced listeners to the multi_sort and layout_filters views. Those listeners call
 * onClickSortOptions and onClickFilterOptions, then report the click to ClickTracker. unbind
 * clears the fields and both listeners, and throws if it is called a second time.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SortFilterBar_ViewBinding implements Unbinder {
    private SortFilterBar target;

    private View viewMultiSort;

    private View viewLayoutFilters;

    @UiThread
    public SortFilterBar_ViewBinding(SortFilterBar target) {
        this(target, target);
    }

    @UiThread
    public SortFilterBar_ViewBinding(final SortFilterBar target, View source) {
        this.target = target;

        View view;
        // Lookups throw if a view is missing or has another type, so the layout must contain all
        // three ids.
        target.vInsideSortFilters = Utils.findRequiredViewAsType(source, R.id.tv_multi_sort, "field 'vInsideSortFilters'", SortFilterTextView.class);
        target.vMultiFilters = Utils.findRequiredViewAsType(source, R.id.tv_filters, "field 'vMultiFilters'", SortFilterTextView.class);
        target.vHorizontalSortsContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_sorts_container, "field 'vHorizontalSortsContainer'", LinearLayout.class);
        // These clickable views have no field on the target; the reference is kept only so unbind
        // can detach the listener.
        view = Utils.findRequiredView(source, R.id.multi_sort, "method 'onClickSortOptions'");
        viewMultiSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortOptions();
                // Tracking runs after the handler, and its exceptions are caught and printed so
                // they cannot escape from the click.
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_filters, "method 'onClickFilterOptions'");
        viewLayoutFilters = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFilterOptions();
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SortFilterBar target = this.target;
        // Clearing target first makes any later unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vInsideSortFilters = null;
        target.vMultiFilters = null;
        target.vHorizontalSortsContainer = null;

        // Detached through the saved references, because the target never held these views.
        viewMultiSort.setOnClickListener(null);
        viewMultiSort = null;
        viewLayoutFilters.setOnClickListener(null);
        viewLayoutFilters = null;
    }
}
