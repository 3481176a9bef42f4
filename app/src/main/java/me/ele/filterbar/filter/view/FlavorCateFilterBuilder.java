/*
 * Holds the one flavor-category filter chosen by the user and adds it to FilterParams when filters
 * are gathered. It also keeps a first and a second filter, which are used only to build a display
 * name. A selection counts only while it is checked and its value is positive, so gather,
 * hasSelectedFilter and the getter all see the same rule.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.text.TextUtils;

import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;

public class FlavorCateFilterBuilder implements FilterParams.FilterGatherer {
    private FlavorCategoryFilter selectedFilter;
    private FlavorCategoryFilter firstFilter;
    private FlavorCategoryFilter secondFilter;
    private Context context;

    public FlavorCateFilterBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void gather(FilterParams filterParams) {
        if (getSelectedFilter() != null) {
            // The key is sent with a single-element array holding the numeric value as a string.
            filterParams.addSelectedFilters(selectedFilter.getFilterKey(), new String[]{String.valueOf(selectedFilter.getValue())});
        }
    }

    @Override
    public void unCheckAll() {
        if (selectedFilter != null) {
            selectedFilter.setChecked(false);
        }
        // Only the selection is cleared; the first and second filters are kept for naming.
        selectedFilter = null;
    }


    public boolean hasSelectedFilter() {
        return getSelectedFilter() != null;
    }

    public Context getContext() {
        return context;
    }

    public FlavorCategoryFilter getSelectedFilter() {
        // Validity is checked on read, not when the filter is set. For example, a checked filter
        // with value 0 yields null, so gather adds nothing.
        return selectedFilter != null && selectedFilter.isChecked() && selectedFilter.getValue() > 0 ? selectedFilter : null;
    }

    public void setSelectedFilter(FlavorCategoryFilter selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public FlavorCategoryFilter getFirstFilter() {
        return firstFilter;
    }

    public void setFirstFilter(FlavorCategoryFilter firstFilter) {
        this.firstFilter = firstFilter;
    }

    public FlavorCategoryFilter getSecondFilter() {
        return secondFilter;
    }

    public void setSecondFilter(FlavorCategoryFilter secondFilter) {
        this.secondFilter = secondFilter;
    }

    /**
     * Names are joined with "+" only when both are non-empty. For example, "A" and "B" give "A+B",
     * only "B" gives "B", and neither gives "".
     */
    public String buildFilterName() {
        String name = "";
        if (firstFilter != null && !TextUtils.isEmpty(firstFilter.getName())) {
            name += firstFilter.getName();
        }
        if (secondFilter != null && !TextUtils.isEmpty(secondFilter.getName())) {
            if (!TextUtils.isEmpty(name)) {
                name += "+";
            }
            name += secondFilter.getName();
        }
        return name;
    }
}
