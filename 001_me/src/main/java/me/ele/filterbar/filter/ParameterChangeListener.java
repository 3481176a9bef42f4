/*
 * Receives the new FilterBarData whenever the parameter model changes.
 */
package me.ele.filterbar.filter;

import me.ele.filterbar.filter.model.FilterBarData;

public interface ParameterChangeListener {
    void onParameterModelChanged(FilterBarData modelFromOpenApi);
}
