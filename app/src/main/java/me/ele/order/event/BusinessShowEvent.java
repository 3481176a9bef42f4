package me.ele.order.event;

/**
 * Posted when the business card of the order page shows.
 */
public class BusinessShowEvent {
}
