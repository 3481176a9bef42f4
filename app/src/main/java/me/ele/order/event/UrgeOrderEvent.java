package me.ele.order.event;

/**
 * Asks the order page to urge the restaurant or rider.
 */
public class UrgeOrderEvent {
}
