/*
 * Operations a family filter presenter offers for checking, counting, resetting and refreshing
 * filters, and for wiring the count bridge and the apply listener.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter;

import me.ele.filterbar.filter.FilterParams;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.xsearch.XSearchController;

public interface FamilyFilterPresenterApi {

    boolean isFilterApplied();

    void setFilterBridge(XSearchFilterBridgeImp.FilterCountCallback presenterImp);

    void refreshFilter();

    FilterParams getFilterParameter();

    void resetFilter();

    int getFilterCount();

    void setFilterListener(XSearchController.ApplyListener listener);
}
