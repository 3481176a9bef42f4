package me.ele.shopping.event;

/**
 * Posted when a shop's cart view has its height, so views above the cart can make room for it.
 */
public class CartHeightEvent {

    private final String shopId;
    private final int height;

    public CartHeightEvent(String shopId, int height) {
        this.shopId = shopId;
        this.height = height;
    }
}
