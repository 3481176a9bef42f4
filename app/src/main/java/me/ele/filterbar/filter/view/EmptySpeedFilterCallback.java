/*
 * An empty SortFilterCallback: each callback method does nothing, so a subclass overrides only
 * what it needs, such as the speed filter binding in SpeedFilterHelper.
 */
package me.ele.filterbar.filter.view;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterParams;

public class EmptySpeedFilterCallback implements SortFilterBar.SortFilterCallback {

    @Override
    public void onFilterInflated(FilterBuilder builder) {

    }

    @Override
    public void requestFilter(SortFilterBar.FilterResponseCallback callback) {

    }

    @Override
    public void requestComprehensive(SortFilterBar.FilterResponseCallback callback) {

    }

    @Override
    public void requestCount(FilterParams params, FilterPopupLayout.PointLoadingCallback callback) {

    }
}
