package me.ele.shopping.event;

import me.ele.shopping.biz.model.Shop;

/**
 * Posted when a shop of the list turns out to be invalid.
 */
public class ShopInvalidEvent {

    private final Shop shop;

    public ShopInvalidEvent(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
