package me.ele.order.event;

/**
 * Asks the order page to remind the restaurant or rider.
 */
public class RemindEvent {
}
