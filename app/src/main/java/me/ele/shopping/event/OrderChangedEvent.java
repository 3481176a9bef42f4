package me.ele.shopping.event;

/**
 * Posted when an order of the user has changed.
 */
public class OrderChangedEvent {
}
