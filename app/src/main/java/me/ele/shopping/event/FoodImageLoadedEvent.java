package me.ele.shopping.event;

/**
 * Posted when a food image has finished loading, whether or not a picture came back.
 */
public class FoodImageLoadedEvent {
}
