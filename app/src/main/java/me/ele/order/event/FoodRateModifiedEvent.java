package me.ele.order.event;

/**
 * Posted when the user changes the rating of a food item.
 */
public class FoodRateModifiedEvent {
}
