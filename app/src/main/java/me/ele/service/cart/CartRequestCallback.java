package me.ele.service.cart;

/**
 * Told whether a cart request succeeded: the cart's result callback under the name the cart
 * services take.
 */
public interface CartRequestCallback extends CartResultCallback {
}
