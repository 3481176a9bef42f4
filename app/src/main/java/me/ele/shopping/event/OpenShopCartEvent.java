package me.ele.shopping.event;

/**
 * Asks the shop page to open its cart.
 */
public class OpenShopCartEvent {
}
