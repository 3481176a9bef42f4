package me.ele.order.event;

/**
 * Posted when the user changes any part of a rating.
 */
public class ActionChangedEvent {
}
