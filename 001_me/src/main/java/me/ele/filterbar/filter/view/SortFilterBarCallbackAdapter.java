/*
 * Empty implementation of SortFilterBar.FilterCallback, so a subclass can override only the
 * callbacks it needs. Every method here ignores its arguments and does nothing.
 */
package me.ele.filterbar.filter.view;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterSelection;

public class SortFilterBarCallbackAdapter implements SortFilterBar.FilterCallback {

    @Override
    public void onFilterInflated(FilterBuilder builder) {
    }

    @Override
    public void requestComprehensive(SortFilterBar.FilterRequestCallback request) {
    }

    @Override
    public void requestCount(FilterSelection selection, FilterPopupLayout.HidePointLoadingCallback callback) {
    }

    @Override
    public void requestFilter(SortFilterBar.FilterRequestCallback request) {
    }
}
