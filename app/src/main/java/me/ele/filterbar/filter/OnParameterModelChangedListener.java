package me.ele.filterbar.filter;

import me.ele.filterbar.filter.model.FilterConfig;

/**
 * Told when the sort and filter configuration is replaced.
 */
public interface OnParameterModelChangedListener {
    void onParameterModelChanged(FilterConfig filterConfig);
}
