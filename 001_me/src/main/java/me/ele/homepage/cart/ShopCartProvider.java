/*
 * Gives home-page code one access point to cart contents: getInstance and getItem resolve shared
 * objects through HomePageUtils.getCachedInstance, while getItems reads the cart map from
 * CartQuantityManager. Each public method first offers its call to an installed IpChange under its
 * own key, and runs its own body only when that hook does not support the key.
 */
package me.ele.homepage.cart;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.alsccarts.quantity.CartQuantityManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.controller.CartController;

@Singleton
public class ShopCartProvider {
    private static transient IpChange $ipChange;

    public static ShopCartProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44290")) {
            return (ShopCartProvider) ipChange.ipc$dispatch("44290", new Object[0]);
        }
        return HomePageUtils.getCachedInstance(ShopCartProvider.class);
    }

    @NonNull
    public CartItem getItem(String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44297")) {
            return (CartItem) ipChange.ipc$dispatch("44297", new Object[]{this, skuId});
        }
        CartController cartController = HomePageUtils.getCachedInstance(CartController.class);
        // With no cached CartController, a fresh empty CartItem is returned rather than null,
        // which keeps the @NonNull promise on this path.
        if (cartController == null) {
            return new CartItem();
        }
        return cartController.getItem(skuId);
    }

    public Map<String, CartItem> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44304")) {
            return (Map) ipChange.ipc$dispatch("44304", new Object[]{this});
        }
        // Reads from CartQuantityManager, not from the CartController that getItem uses.
        return CartQuantityManager.getInstance().getCartItems();
    }
}
