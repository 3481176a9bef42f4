/*
 * Holds a status and string extras; clearExtrasWhenZero drops extras only while status is 0.
 */
package me.ele.cart.v2.model;

import java.util.Map;

public class CartState {
    public int status;
    public Map<String, String> extras;

    public void clearExtrasWhenZero() {
        if (status == 0) {
            extras = null;
        }
    }
}
