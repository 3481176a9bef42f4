/*
 * Holds one cart-wide int constant initialised from a character literal.
 */
package me.ele.cartv2;

public class CartConstants {
    public static final int CART_FLAG = 'G';
}
