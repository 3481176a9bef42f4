/*
 * Reports a top inset and a bottom inset, each through its own int getter.
 */
package me.ele.shopping.ui.shops.filter.view;

public interface FilterLayoutInsets {

    int getTopInset();

    int getBottomInset();
}
