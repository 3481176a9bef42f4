package me.ele.service.cart;

import java.util.List;

import me.ele.service.cart.model.ShopCart;

/**
 * Callback of a cart change: onLoaded gets the carts of every shop after it, onError tells that it
 * failed. Both bodies are empty, so a subclass overrides only what it needs, and a plain instance
 * ignores the result.
 */
public class CartAction {

    public void onLoaded(List<ShopCart> carts) {
    }

    public void onError() {
    }
}
