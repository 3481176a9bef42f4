/*
 * Receives loaded cart data as a list of shops, or a signal to clear it.
 */
package me.ele.service.cart;

import java.util.List;

import me.ele.service.cart.model.CartShop;

public interface CartDataListener {
    void clear();

    void setItems(List<CartShop> shops);
}
