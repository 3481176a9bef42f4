/*
 * Declares the injectable singleton that sends cart changes: adding foods, combos or attribute
 * variants, replacing, updating, submitting, clearing and querying. Every operation reports its
 * outcome through a CartResultCallback, except loadCart, which hands loaded shops to a
 * CartDataListener.
 */
package me.ele.service.cart;

import java.util.List;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.shopping.model.CartItem;

@Singleton
@ModuleMarker
public interface CartSubmitService {
    /**
     * Deprecated; removeAllFoods clears by an action string instead of a shop ID.
     */
    @Deprecated
    void clearShopCart(String shopId, CartResultCallback cartResultCallback);

    void addFoodItem(String shopId, CartItem cartItem, CartResultCallback cartResultCallback);

    void addComboItem(String shopId, FoodCombo combo, CartResultCallback cartResultCallback);

    void removeAllFoods(String action, CartResultCallback cartResultCallback);

    /**
     * The added item's server ID is passed here as a boxed Integer, while CartAddCallback reports
     * it as a String.
     */
    void addFood(String shopId, Integer addedServerId, CartItem cartItem, CartResultCallback cartResultCallback);

    void addFoodWithAttrs(String shopId, String foodId, String attrs, CartResultCallback cartResultCallback);

    void addCombo(String shopId, Integer addedServerId, FoodCombo combo, CartResultCallback cartResultCallback);

    void queryCart(String shopId, CartResultCallback cartResultCallback);

    /**
     * Deprecated; updateItems takes the same shop and food list plus combos and an error-toast
     * flag.
     */
    @Deprecated
    void updateFoods(String shopId, List<CartItem> list, CartResultCallback cartResultCallback);

    void updateItems(String shopId, List<CartItem> list, List<FoodCombo> combos, boolean isSuppressErrorToast, CartResultCallback cartResultCallback);

    void loadCart(CartDataListener dataListener);

    void addFoods(String shopId, List<CartItem> subItems, CartResultCallback cartResultCallback);

    void submitItems(String shopId, List<CartItem> cartItems, List<FoodCombo> combos, boolean isSuppressErrorToast, CartResultCallback cartResultCallback);

    void replaceFoods(String bizFrom, List<CartItem> cartItems, boolean checkoutError, CartResultCallback cartResultCallback);
}
