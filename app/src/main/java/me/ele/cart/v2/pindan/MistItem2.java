/*
 * Pairs a string key with a CartMistDTO, both set by the constructor and only read afterwards
 * through the getters.
 */
package me.ele.cart.v2.pindan;

import me.ele.cart.v2.model.CartMistDTO;

public class MistItem2 {

    private String key;
    private CartMistDTO mist;

    public MistItem2(String key, CartMistDTO mist) {
        this.key = key;
        this.mist = mist;
    }

    public String getKey() {
        return key;
    }

    public CartMistDTO getMist() {
        return mist;
    }
}
