package me.ele.order.event;

/**
 * Posted when the order detail page pauses.
 */
public class OrderPauseEvent {
}
