/*
 * Indexed, generic list of menu items that can grow and shrink and can map an item to a node.
 */
package me.ele.shopping.ui.shop.view.menu;

import java.util.List;

public interface MenuItemCollection<T extends MenuItem2> {
    int size();

    T getItem(int position);

    MenuItemNode toNode(T item);

    List<T> getItems();

    /**
     * Returns a collection, so additions can be chained.
     */
    MenuItemCollection addItem(T item);

    void removeItem(T item);
}
