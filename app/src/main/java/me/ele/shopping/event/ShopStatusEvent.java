package me.ele.shopping.event;

/**
 * Posted when the open status of one shop has changed.
 */
public class ShopStatusEvent {

    private final String shopId;

    public ShopStatusEvent(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
