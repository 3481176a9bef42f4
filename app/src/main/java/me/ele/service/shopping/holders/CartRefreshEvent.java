package me.ele.service.shopping.holders;

/** Posted on the event bus when the cart changed and cart views must load it again. */
public class CartRefreshEvent {
}
