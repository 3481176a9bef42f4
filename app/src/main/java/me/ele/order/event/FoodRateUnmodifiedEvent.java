package me.ele.order.event;

/**
 * Posted when a food rating is back to what was saved.
 */
public class FoodRateUnmodifiedEvent {
}
