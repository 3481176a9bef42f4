/*
 * Callback told which menu tree node has been selected.
 */
package me.ele.shopping.ui.shop.view.menu;

public interface MenuSelectionListener {

    void onSelected(MenuTree node);
}
