/*
 * Gives home-page code one shared place to read cart data: a single shop's cart comes from the
 * cached CartController, and the map of all carts comes from ShopCartQuantityManager.
 */
package me.ele.homepage.provider;

import androidx.annotation.NonNull;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.alsccarts.quantity.ShopCartQuantityManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.model.CartParams;
import me.ele.service.cart.control.CartController;

@Singleton
public class CartProvider {
    public static CartProvider getInstance() {
        return HomePageUtils.getCachedInstance(CartProvider.class);
    }

    @NonNull
    public CartParams getCartItem(String shopId) {
        CartController cartController = HomePageUtils.getCachedInstance(CartController.class);
        // If no controller is cached, an empty CartParams is returned rather than null, keeping
        // the NonNull contract.
        return cartController == null ? new CartParams() : cartController.findItem(shopId);
    }

    public Map<String, CartParams> getCartMap() {
       return ShopCartQuantityManager.getInstance().getCarts();
    }

}
