/*
 * A menu item that holds one food with its specs, with the cart snapshot passed up to the base
 * class.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.utils.CartSnapshot;

public class FoodMenuItem extends MenuItem2 {

    private FoodWithSpecs food;

    public FoodMenuItem(CartSnapshot snapshot, FoodWithSpecs food) {
        super(snapshot);
        this.food = food;
    }

    public FoodWithSpecs getFood() {
        return food;
    }
}
