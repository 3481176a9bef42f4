package me.ele.shopping.event;

import java.util.List;

/**
 * Posted when the cart count of the food with these ids has changed.
 */
public class FoodIdEvent {

    private final List<String> foodIds;

    public FoodIdEvent(List<String> foodIds) {
        this.foodIds = foodIds;
    }

    public List<String> getFoodIds() {
        return foodIds;
    }
}
