/*
 * Host lookup from a target item to its list index and its category selection.
 */
package me.ele.shopdetailv2.menu;

/**
 * 菜单商品解析器：由宿主提供 item 索引查找与到目标分类/商品的解析。
 */
public interface MenuItemResolver {

    int getItemIndex(Object targetItem);

    MenuBlockPresenter.CategorySelection toItemInfo(Object targetItem);

}
