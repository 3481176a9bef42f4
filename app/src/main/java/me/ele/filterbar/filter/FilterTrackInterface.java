package me.ele.filterbar.filter;

/**
 * Tracks the user's actions in a filter popup: its exposure, the click that opens it, an item
 * click, the confirm with the chosen price range, and the clear.
 */
public interface FilterTrackInterface {

    void onFilterExposure(FilterBuilder builder);

    void onFilterClick(FilterBuilder builder);

    void onItemClick(FilterBuilder builder, FilterItem item);

    void onConfirmClick(FilterBuilder builder, AverageCostGather cost);

    void onClearClick(FilterBuilder builder);
}
