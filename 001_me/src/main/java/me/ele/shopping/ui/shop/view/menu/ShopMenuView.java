/*
 * Contract for the view of a ShopMenu: it is bound to its menu and builder, selects a position,
 * takes a food category type, and declares listeners that hold a target item and receive string
 * events.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.FoodCategory;

public interface ShopMenuView<T extends ShopMenu> {

    public interface ShopMenuConfirmListener<T extends ShopMenuItem> extends ShopMenuEventListener<T> {
        void confirm();
    }

    public interface ShopMenuEventListener<T extends ShopMenuItem> {
        T getTarget();

        void onEvent(String event);

        void setTarget(T target);
    }

    void select(int position);

    void setCategoryType(FoodCategory.CategoryType categoryType);

    void bind(T menu, ShopMenuBuilder shopMenuBuilder);
}
