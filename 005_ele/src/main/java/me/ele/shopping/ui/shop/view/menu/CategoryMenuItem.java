/*
 * A menu item that pairs the cart snapshot, which is handed to the base class, with one food
 * category that callers read back.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.utils.CartSnapshot;

public class CategoryMenuItem extends MenuItem2 {

    private FoodCategory category;

    public CategoryMenuItem(CartSnapshot snapshot, FoodCategory category) {
        super(snapshot);
        this.category = category;
    }

    public FoodCategory getCategory() {
        return category;
    }
}
