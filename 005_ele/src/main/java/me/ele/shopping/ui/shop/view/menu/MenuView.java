/*
 * Contract for a view bound to a menu factory and manager. Item views expose their data through
 * ViewCallback, receive items and report named events.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.FoodCategory.FoodCategoryType;

public interface MenuView<T extends MenuFactory> {

    interface ViewCallback<T extends MenuItem2> {

        T getItemData();

        void setItem(T item);

        void onEvent(String name);
    }

    void bind(T factory, MenuManager manager);

    void setCategoryType(FoodCategoryType type);

    void setPaddingBottom(int paddingBottom);
}
