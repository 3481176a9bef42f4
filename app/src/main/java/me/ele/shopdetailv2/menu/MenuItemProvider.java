/*
 * Looks up, for any menu item object, its category selection and section index.
 */
package me.ele.shopdetailv2.menu;

public interface MenuItemProvider {

    MenuBlockPresenter.CategorySelection findItemHolder(Object item);

    int findSectionIndex(Object item);
}
