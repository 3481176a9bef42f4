package me.ele.shopping.event;

/**
 * Posted when the sku panel has been used to change the cart.
 */
public class SkuPanelEvent {
}
