/*
 * Pairs a group id with its CartMistDTO. Both are set once by the constructor and only read
 * through the getters.
 */
package me.ele.cart.v2.pindan;

import me.ele.cart.v2.model.CartMistDTO;

public class PindanMistItem {
    private String groupId;
    private CartMistDTO mist;

    public PindanMistItem(String groupId, CartMistDTO cartMistDTO) {
        this.groupId = groupId;
        this.mist = cartMistDTO;
    }

    public String getGroupId() {
        return groupId;
    }

    public CartMistDTO getMist() {
        return mist;
    }
}
