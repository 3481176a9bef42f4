/*
 * Combines a cart result callback with a no-argument refresh operation for implementers.
 */
package me.ele.shopping.utils.cart;

import me.ele.service.cart.CartResultCallback;

public interface CartRefresher extends CartResultCallback {
    void refresh();
}
