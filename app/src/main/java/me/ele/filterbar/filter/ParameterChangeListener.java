package me.ele.filterbar.filter;

import me.ele.filterbar.filter.model.FilterConfig;

/**
 * Receives a replacement FilterConfig model when the filter parameters change.
 */
public interface ParameterChangeListener {
    void onParameterModelChanged(FilterConfig modelFromOpenApi);
}
