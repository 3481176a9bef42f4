package me.ele.service.shop.extra;

/** Posted on the event bus when an order has been placed successfully. */
public class OrderSuccessEvent {
}
