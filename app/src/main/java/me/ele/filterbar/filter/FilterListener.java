package me.ele.filterbar.filter;

/**
 * Callbacks for the filter entry, option clicks, confirm and reset. Every call gets the
 * FilterBuilder that raised it, and confirm also gets the cost range filter.
 */
public interface FilterListener {

    /**
     * 点击筛选入口
     *
     * @param builder FilterBuilder
     */
    void onFilterClick(FilterBuilder builder);

    /**
     * 点击选项
     *
     * @param builder FilterBuilder
     * @param item    点击的Item
     */
    void onItemClick(FilterBuilder builder, Filter item);

    /**
     * 添加完成筛选
     *
     * @param builder            FilterBuilder
     * @param costRangeOptionKey 预算范围
     */
    void onConfirmClick(FilterBuilder builder, AverageCostGather costRangeOptionKey);

    /**
     * 点击重置按钮
     *
     * @param builder FilterBuilder
     */
    void onClearClick(FilterBuilder builder);

    /**
     * 筛选上报曝光
     * @param builder
     */
    void onFilterExposure(FilterBuilder builder);
}
