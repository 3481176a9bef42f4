/*
 * Single argument-free callback raised when the filter selection changes.
 */
package me.ele.filterbar.filter;

public interface FilterChangeListener {
    /**
     * 筛选变更监听
     */
    void onFilterChanged();
}
