/*
 * Posted by PindanHolder after a successful cancel, carrying that shop's id.
 */
package me.ele.cart.v2.pindan;

public class PindanEvent {

    private String shopId;

    public PindanEvent(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
