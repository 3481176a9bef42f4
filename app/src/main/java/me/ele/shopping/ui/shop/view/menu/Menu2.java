/*
 * Contract for a menu's state: filtering, expanding, checking and selecting through chained
 * setters, plus access to its tree node.
 */
package me.ele.shopping.ui.shop.view.menu;

public interface Menu2 {

    interface MenuFilter {

        boolean test(Menu2 menu);
    }

    Menu2 setFilter(MenuFilter filter);

    Menu2 setExpanded(boolean expanded);

    Menu2 setChecked(boolean checked);

    boolean isOpen();

    Menu2 setSelected(boolean selected);

    boolean isSelected();

    boolean isEnabled();

    boolean isVisible();

    MenuNode getNode();
}
