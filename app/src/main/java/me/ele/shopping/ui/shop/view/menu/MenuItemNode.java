/*
 * Extends the item collection with getItem, which returns the node's own item.
 */
package me.ele.shopping.ui.shop.view.menu;

public interface MenuItemNode<T extends MenuItem2> extends MenuItemCollection<T> {
    T getItem();
}
