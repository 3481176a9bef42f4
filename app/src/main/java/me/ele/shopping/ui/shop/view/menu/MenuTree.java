/*
 * Menu container contract: indexed items, the live item list, and child creation and removal keyed
 * by owner.
 */
package me.ele.shopping.ui.shop.view.menu;

import java.util.List;

public interface MenuTree<T extends Menu2> {

    int size();

    T getItem(int index);

    MenuNode getNode(T owner);

    List<T> getItems();

    MenuTree addChild(T owner);

    void removeItem(T owner);
}
