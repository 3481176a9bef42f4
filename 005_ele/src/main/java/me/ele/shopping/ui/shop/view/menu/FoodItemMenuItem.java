/*
 * A menu item that keeps one food with its specs next to the cart snapshot given to the base
 * class.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.utils.CartSnapshot;

public class FoodItemMenuItem extends MenuItem2 {

    private FoodWithSpecs food;

    public FoodItemMenuItem(CartSnapshot snapshot, FoodWithSpecs food) {
        super(snapshot);
        this.food = food;
    }

    public FoodWithSpecs getFood() {
        return food;
    }
}
