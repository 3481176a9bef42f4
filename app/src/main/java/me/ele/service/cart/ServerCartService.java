package me.ele.service.cart;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.shopping.model.CartItem;

/**
 * The cart kept on the server, by shop id. Each call reports through the callback whether the
 * server took the change.
 */
@Singleton
@ModuleMarker
public interface ServerCartService {

    void clearCart(String shopId, CartResultCallback callback);

    /**
     * Changes one item of the cart by the item's step.
     */
    void updateItem(String shopId, CartItem item, CartResultCallback callback);

    /**
     * Changes the item at the given position of the shop's cart by the item's step.
     */
    void updateFood(String shopId, int index, CartItem item, CartResultCallback callback);

    /**
     * Reloads the cart that cartId and its signature name.
     */
    void refreshCart(String shopId, String cartId, String cartSig, CartResultCallback callback);
}
