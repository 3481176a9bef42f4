package me.ele.order.event;

/**
 * Posted when the user keeps the order instead of cancelling it.
 */
public class KeepOrderEvent {
}
