package me.ele.shopping.event;

/**
 * Posted when a coupon of one shop has been taken.
 */
public class ShopCouponTakenEvent {

    private final String shopId;

    public ShopCouponTakenEvent(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
