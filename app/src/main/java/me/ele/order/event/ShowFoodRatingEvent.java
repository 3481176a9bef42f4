package me.ele.order.event;

/**
 * Asks the rating page to show its food rating section.
 */
public class ShowFoodRatingEvent {
}
