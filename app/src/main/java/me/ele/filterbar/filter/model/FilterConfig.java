package me.ele.filterbar.filter.model;

/**
 * The sort and filter bar's configuration as the filter parameters hold it: the sort lists, the
 * rapid filters and the channel filters of {@link PromotionGroupData}, each entry a
 * {@link PromotionGroupData.FilterItem}.
 */
public class FilterConfig extends PromotionGroupData {
}
