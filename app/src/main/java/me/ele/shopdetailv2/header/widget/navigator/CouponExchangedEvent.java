package me.ele.shopdetailv2.header.widget.navigator;

/**
 * Posted when a coupon of a shop was exchanged, so that the shop's pages refresh.
 */
public class CouponExchangedEvent {

    private final String shopId;

    public CouponExchangedEvent(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
