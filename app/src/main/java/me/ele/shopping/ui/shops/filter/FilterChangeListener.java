/*
 * Callback for a single filter value change, or for a full clear.
 */
package me.ele.shopping.ui.shops.filter;

public interface FilterChangeListener {

    void onFilterChanged(String action, String name, int value, boolean checked);

    void onCleared();
}
