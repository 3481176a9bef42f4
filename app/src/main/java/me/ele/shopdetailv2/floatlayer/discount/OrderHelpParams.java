/*
 * Mutable holder for a shop id, a restaurant id and a food tab config. The discount presenter sets
 * all three in its constructor and reads an id back for tracking and for binding the view.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import me.ele.cartv2.ui.food.FoodTabConfig;

public class OrderHelpParams {

    private String shopId;
    private FoodTabConfig foodItem;
    private String restaurantId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setFoodItem(FoodTabConfig foodItem) {
        this.foodItem = foodItem;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getShopId() {
        return this.restaurantId;
    }

    public FoodTabConfig getFoodItem() {
        return this.foodItem;
    }

    public String getRestaurantId() {
        return this.shopId;
    }
}
