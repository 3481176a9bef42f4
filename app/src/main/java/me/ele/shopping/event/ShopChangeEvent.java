package me.ele.shopping.event;

/**
 * Posted when something about one shop has changed.
 */
public class ShopChangeEvent {

    private final String shopId;

    public ShopChangeEvent(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
