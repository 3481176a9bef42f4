/*
 * Pairs a CartMistDTO with a shop id in two final, public fields that are set once.
 */
package me.ele.cart;

import me.ele.cart.v2.model.CartMistDTO;

public class ShopCartMist {
    public final CartMistDTO mistDTO;
    public final String shopId;

    /**
     * Stores both arguments as given, without null checks.
     */
    public ShopCartMist(CartMistDTO mistDTO, String shopId) {
        this.mistDTO = mistDTO;
        this.shopId = shopId;
    }
}
