/*
 * Callback that asks the implementer to refresh itself.
 */
package me.ele.shopping.ui.shops.filter;

public interface Refreshable {

    void onRefresh();
}
