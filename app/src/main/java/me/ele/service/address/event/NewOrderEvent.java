package me.ele.service.address.event;

/** Posted on the event bus when an order has been placed, so pages showing orders refresh. */
public class NewOrderEvent {
}
