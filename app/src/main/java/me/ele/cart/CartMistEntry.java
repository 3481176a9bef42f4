package me.ele.cart;

import me.ele.cart.v2.model.CartMistDTO;

/**
 * Pairs a {@link CartMistDTO} with its cart tag.
 */
public class CartMistEntry {
    public final CartMistDTO cartMistDTO;
    /**
     * Both values are stored as given, and either may be null.
     */
    public final String cartTag;

    public CartMistEntry(CartMistDTO dto, String cartTag) {
        this.cartMistDTO = dto;
        this.cartTag = cartTag;
    }
}
