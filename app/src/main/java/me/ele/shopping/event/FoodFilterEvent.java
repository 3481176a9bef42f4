package me.ele.shopping.event;

import java.util.List;

/**
 * Marks the food with these ids as the one picked in the list.
 */
public class FoodFilterEvent {

    private final List<String> foodIds;

    public FoodFilterEvent(List<String> foodIds) {
        this.foodIds = foodIds;
    }

    public List<String> getFoodIds() {
        return foodIds;
    }
}
