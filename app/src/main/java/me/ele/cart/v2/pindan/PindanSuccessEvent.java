/*
 * Sticky-bus event that carries an identifier, exposed as the cart id.
 */
package me.ele.cart.v2.pindan;

public class PindanSuccessEvent {
    private String cartId;

    public PindanSuccessEvent( String cartId ) {
        this.cartId = cartId;
    }

    public String getCartId() {
        return cartId;
    }
}
