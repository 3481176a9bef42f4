package me.ele.shopping.event;

/**
 * Posted when the foods in a shop's cart have changed.
 */
public class FoodCartEvent {
}
