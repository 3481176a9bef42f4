package me.ele.cart.model;

/**
 * Posted on the event bus to ask for the cart list to be loaded again.
 */
public class RefreshCartEvent {
}
