package me.ele.filterbar.filter;

/**
 * Told when the filter bar and its list are shown, when the speed or select filter is clicked,
 * and when an item is selected.
 */
public interface FilterEventListener {

    void onFilterBarExpose(FilterBuilder builder);

    void onSpeedFilterClick(FilterBuilder builder);

    void onSelectFilterClick(FilterBuilder builder);

    void onFilterListExpose(FilterBuilder builder);

    void onFilterSelect(FilterBuilder builder, FilterItem selectedFilter);
}
