/*
 * Plain holder for the discount entrance's order context: restaurant ID, help-order ID and a food
 * style config. DiscountEntranceController sets all three in its constructor and reads the
 * restaurant ID back for rendering and tracking. Each field stays null until its setter runs.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import me.ele.cartv2.ui.food.FoodStyleConfig;

/**
 * description: contain order info.
 */
public class DiscountOrderContext {
    private String restaurantId;
    private String helpOrderId;

    private FoodStyleConfig foodItem;

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setFoodItem(FoodStyleConfig foodItem) {
        this.foodItem = foodItem;
    }

    public void setHelpOrderId(String helpOrderId) {
        this.helpOrderId = helpOrderId;
    }

    public String getHelpOrderId() {
        return helpOrderId;
    }

    public FoodStyleConfig getFoodItem() {
        return foodItem;
    }

    public String getRestaurantId() {
        return restaurantId;
    }
}
