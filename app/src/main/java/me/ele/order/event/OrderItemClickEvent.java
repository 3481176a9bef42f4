package me.ele.order.event;

/**
 * Posted when an order of the list is tapped.
 */
public class OrderItemClickEvent {
}
