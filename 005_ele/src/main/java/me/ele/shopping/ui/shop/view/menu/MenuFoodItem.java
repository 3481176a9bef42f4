/*
 * Menu entry whose specs are the selected foods of the CartSnapshot it was built with, read on
 * each call.
 */
package me.ele.shopping.ui.shop.view.menu;

import java.util.List;

import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.utils.CartSnapshot;

public class MenuFoodItem extends MenuItem2 {

    public MenuFoodItem(CartSnapshot utilsHelper) {
        super(utilsHelper);
    }

    public List<FoodWithSpecs> getSpecs() {
        return getContext().getSelectedFoods();
    }
}
