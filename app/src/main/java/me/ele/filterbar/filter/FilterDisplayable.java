/*
 * Exposes a display title and a refresh hook for a filter.
 */
package me.ele.filterbar.filter;

public interface FilterDisplayable {

    CharSequence getTitle();

    void refresh();

}
