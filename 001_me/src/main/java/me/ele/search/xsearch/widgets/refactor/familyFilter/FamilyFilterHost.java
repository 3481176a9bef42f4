/*
 * Reached by the presenter for the bar it drives: BaseFamilyFilterPresenter calls
 * initSortFilterBar when a category is bound, and calls getView to scroll to the bar and to anchor
 * click tracking.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter;

import android.view.View;

import androidx.annotation.NonNull;

import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;

public interface FamilyFilterHost {

    void resetState();

    @NonNull
    FilterParams getFilterParameter();

    void applyFamilyFilterFromCell();

    void updateSearchMode(int mode);

    void initSortFilterBar(CategoryCellBean category, boolean forceInit);

    boolean dismissPopup();

    void updateTargetFilterBuilder(FilterModels.FilterSelection selection);

    void updateFilterViewHighlight();

    void setOnRequestListener(SortFilterBar.RequestListener requestListener);

    /**
     * May return null; onScrollToSortFilter checks for that and then does nothing.
     */
    View getView();

}
