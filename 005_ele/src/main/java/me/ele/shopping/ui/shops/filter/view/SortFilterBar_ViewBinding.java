/*
 * Connects a SortFilterBar to its views: it assigns three view fields from ids under the source
 * and attaches debouncing click listeners. Those listeners call onClickSortBy or onClickFilters
 * and then report the click to ClickTracker. unbind nulls the fields, detaches both listeners, and
 * can run only once.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.widget.SortFilterTextView;

public class SortFilterBar_ViewBinding implements Unbinder {
    private SortFilterBar target;

    /**
     * These are kept so unbind can remove the listeners attached to them.
     */
    private View foldedSortsClickView;
    private View filtersClickView;

    @UiThread
    public SortFilterBar_ViewBinding(SortFilterBar target) {
        this(target, target);
    }

    @UiThread
    public SortFilterBar_ViewBinding(final SortFilterBar target, View source) {
        this.target = target;

        target.vFoldedSorts = Utils.findRequiredViewAsType(source, R.id.tv_folded_sort, "field 'vFoldedSorts'", SortFilterTextView.class);
        target.vFilters = Utils.findRequiredViewAsType(source, R.id.tv_filters, "field 'vFilters'", SortFilterTextView.class);
        target.vHorizontalSortsContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_sorts_container, "field 'vHorizontalSortsContainer'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_folded_sort, "method 'onClickSortBy'");
        foldedSortsClickView = view;
        // The handler runs first and tracking follows inside a try, so an exception from tracking
        // is printed and does not propagate out of the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSortBy();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_filters, "method 'onClickFilters'");
        filtersClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilters();
                try {
                    ClickTracker.track(v, this);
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
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vFoldedSorts = null;
        target.vFilters = null;
        target.vHorizontalSortsContainer = null;

        // Removing the listeners drops the views' references to the bar, which the listener
        // classes capture through target.
        foldedSortsClickView.setOnClickListener(null);
        foldedSortsClickView = null;
        filtersClickView.setOnClickListener(null);
        filtersClickView = null;
    }
}
