/*
 * Connects a SortFilterBar to its inflated layout with ButterKnife. It looks up the folded tab,
 * the filters tab and the shortcut container by id, and routes clicks on two further views to the
 * bar's click methods. Clicks pass through DebouncingOnClickListener, which drops a click that
 * follows another too quickly. unbind reverses all of this exactly once.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.ui.shops.filter.widget.SortFilterTextView;

public class SortFilterBar_ViewBinding implements Unbinder {
    private SortFilterBar target;
    private View sortByView;
    private View filtersView;

    public SortFilterBar_ViewBinding(SortFilterBar target) {
        // The bar serves as its own view source, since its layout was inflated into it.
        this(target, target);
    }

    public SortFilterBar_ViewBinding(final SortFilterBar target, View source) {
        this.target = target;
        // Each lookup throws when the view is missing or has another type, naming the field or
        // method in the message.
        target.vFoldedSorts = Utils.findRequiredViewAsType(source, 2131822809, "field 'vFoldedSorts'", SortFilterTextView.class);
        target.vFilters = Utils.findRequiredViewAsType(source, 2131822812, "field 'vFilters'", SortFilterTextView.class);
        target.vHorizontalSortsContainer = Utils.findRequiredViewAsType(source, 2131822810, "field 'vHorizontalSortsContainer'", LinearLayout.class);
        View view = Utils.findRequiredView(source, 2131822808, "method 'onClickSortBy'");
        this.sortByView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSortBy(v);
            }
        });
        view = Utils.findRequiredView(source, 2131822811, "method 'onClickFilters'");
        this.filtersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilters(v);
            }
        });
    }

    @Override
    public void unbind() {
        SortFilterBar target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vFoldedSorts = null;
        target.vFilters = null;
        target.vHorizontalSortsContainer = null;
        // Listeners are removed so the clickable views no longer hold the bar through their
        // handlers.
        this.sortByView.setOnClickListener(null);
        this.sortByView = null;
        this.filtersView.setOnClickListener(null);
        this.filtersView = null;
    }
}
