/*
 * Holds a single key string set at construction, with no setter.
 */
package me.ele.cart;

public class CartKeyHolder {
    private String key;

    public CartKeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
