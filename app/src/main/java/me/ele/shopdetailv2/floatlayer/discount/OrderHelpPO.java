/*
 * Plain holder for the restaurant id, shop id and cart theme. The presenter fills it in its
 * constructor and reads the restaurant id for tracking and for the widget.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import me.ele.cartv2.ui.food.FoodTheme;

public class OrderHelpPO {

    private String restaurantId;
    private String shopId;
    private FoodTheme foodCart;

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setFoodCart(FoodTheme foodCart) {
        this.foodCart = foodCart;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public FoodTheme getFoodCart() {
        return foodCart;
    }

    public String getRestaurantId() {
        return restaurantId;
    }
}
