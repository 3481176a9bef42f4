/*
 * Wraps one menu item as a tree node, using the MenuManager base with a context and answering
 * getMenu with that same item.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

public class MenuItemView extends MenuManager implements MenuNode {

    private MenuItem2 menuItem;

    public MenuItemView(Context context, MenuItem2 menuItem) {
        super(context);
        this.menuItem = menuItem;
    }

    @Override
    public Menu2 getMenu() {
        return getMenuItem();
    }

    public MenuItem2 getMenuItem() {
        return menuItem;
    }
}
