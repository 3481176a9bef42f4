/*
 * Holds a key fixed at construction and a value that stays null until setValue assigns it.
 */
package me.ele.cart.v2.model;

public class CartItemKey {
    private String key;
    private String value;

    public CartItemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
