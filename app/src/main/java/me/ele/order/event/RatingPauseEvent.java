package me.ele.order.event;

/**
 * Posted when the rating page pauses.
 */
public class RatingPauseEvent {
}
