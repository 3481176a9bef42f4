/*
 * Menu item contract whose setters return an item so calls can be chained; an item reports
 * visible, enabled, selected and expanded state and links to its node.
 */
package me.ele.shopping.ui.shop.view.menu;

public interface MenuItem2 {
    MenuItem2 setFilter(MenuItemPredicate menuItemPredicate);

    MenuItem2 setVisible(boolean visible);

    MenuItem2 setEnabled(boolean enabled);

    MenuItem2 setSelected(boolean selected);

    boolean isVisible();

    boolean isEnabled();

    boolean isSelected();

    boolean isExpanded();

    MenuItemNode getNode();

    /**
     * Condition that setFilter attaches to an item.
     */
    public interface MenuItemPredicate {
        boolean test(MenuItem2 menuItem2);
    }
}
