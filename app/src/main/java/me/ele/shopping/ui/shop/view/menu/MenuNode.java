/*
 * A tree node that also exposes the menu object it holds.
 */
package me.ele.shopping.ui.shop.view.menu;

public interface MenuNode<T extends Menu2> extends MenuTree<T> {

    T getMenu();
}
