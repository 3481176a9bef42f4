/*
 * Declares the cart operations that callers obtain as one shared, injected service. They cover
 * counts and line lists per shop, checkout and booking views built from the cart, and edits that
 * change quantities, remove entries or clear the cart. The interface holds no state. How a null or
 * unknown shop id, food id or item id is handled is decided by whichever class implements it.
 */
package me.ele.service.cart;

import android.content.Context;

import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartItem2;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.ShopCart;
import me.ele.service.shopping.model.ServerCartFoodItem;

@Singleton
@TypeMarker
public interface CartService {
    void refreshCart();

    void syncCart();

    void openCart(Context activityContext, String shopId, String selectedFoodCode);

    void addToCart(CartItem2 item);

    /**
     * Looks up by shop and sku only; getCartCountBySku takes a product id in addition to these
     * two.
     */
    int getCartCount(String shopId, String skuId);

    int getTotalCount(String shopId);

    int getItemCountInShop(String shopId, String foodId);

    /**
     * Within a hash-based Set, two FoodAttr objects with the same name and value count as one
     * entry, because FoodAttr's equals and hashCode compare just those two fields.
     */
    CartFoodItem findCartItem(String shopId, String foodId, String itemType, Set<FoodAttr> attrs);

    List<ShopCart> getCartLines();

    List<Integer> getQuantities(String shopId);

    List<CheckoutFood> getCartItemsByIds(String shopId, List<String> transIds);

    List<CartFoodItem> getBookingItems(String shopId);

    List<ServerCartFoodItem> getFoodsOfShop(String shopId);

    List<CartFood> getCartExtras(String shopId);

    List<CheckoutFood> getBookingEntries(String shopId);

    List<CheckoutCombo> getBookingSummaries(String shopId);

    void setItemQuantity(String itemId, int quantity);

    void removeFood(String foodId);

    void removeItem(String itemId);

    /**
     * Takes no shop id, unlike the per-shop reads above, so what gets cleared is set by the
     * implementation.
     */
    void clearCart();

    List<ServerCartFoodItem> getCartItems(String shopId, String productId);

    List<ServerCartFoodItem> getCartItemsBySku(String shopId, String productId, String skuId);

    int getCartCountBySku(String shopId, String productId, String skuId);

    void updateQuantity(String itemId, int num);
}
