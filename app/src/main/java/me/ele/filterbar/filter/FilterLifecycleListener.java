package me.ele.filterbar.filter;

/**
 * Filter panel lifecycle: shown, item selected, reset, confirmed and hidden, each reported with
 * its FilterBuilder.
 */
public interface FilterLifecycleListener {
    /**
     * 筛选器显示时回调
     *
     * @param builder FilterBuilder
     */
    void onFilterShown(FilterBuilder builder);

    /**
     * 筛选选项选择改变时回调
     *
     * @param builder FilterBuilder
     * @param item    选中项
     */
    void onFilterItemSelected(FilterBuilder builder, Filter item);

    /**
     * 筛选器隐藏时回调
     *
     * @param builder FilterBuilder
     */
    void onFilterHidden(FilterBuilder builder);

    /**
     * 筛选器重置时回调
     *
     * @param builder FilterBuilder
     */
    void onFilterReset(FilterBuilder builder);

    /**
     * 筛选器点击确定按钮时回调
     *
     * @param builder FilterBuilder
     */
    void onFilterConfirmed(FilterBuilder builder);

}
