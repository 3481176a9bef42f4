package me.ele.shopping.event;

/**
 * Posted when the food detail page is paused.
 */
public class FoodDetailPauseEvent {
}
