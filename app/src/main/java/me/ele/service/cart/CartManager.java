/*
 * Declares the injectable singleton cart store, queried and edited by shop, food, combo and spec
 * IDs. Reads return per-shop counts, cart food lists, promotions, discounts and checkout items;
 * writes remove foods or shops, set quantities, or clear, reset and refresh the whole cart.
 */
package me.ele.service.cart;

import android.content.Context;

import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartShop;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.IdentifiableItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

@Singleton
@ModuleMarker
public interface CartManager {
    List<CartShop> getAllGroups();

    int getTotalCount(String shopId);

    int getFoodCount(String shopId, String foodId);

    List<ServerCartFoodItem> getFoodsByShop(String shopId);

    int getComboCount(String shopId, String comboId);

    /**
     * Food IDs come back as Integer, although every method here takes food IDs as strings.
     */
    List<Integer> getFoodIds(String shopId);

    List<ServerCartFoodItem> getCartFoods(String shopId, String foodId);

    /**
     * The match can be narrowed by both an attribute string and a set of food attributes.
     */
    CartFoodItem findCartFood(String shopId, String foodId, String attrs, Set<FoodAttr> set);

    /**
     * Keyed only by food ID, with no shop argument, unlike the per-shop queries above.
     */
    void removeFood(String foodId);

    void setFoodQuantity(String foodId, int quantity);

    void removeShop(String shopId);

    void clearCart();

    void reset();

    void refresh();

    List<ServerCartFoodItem> getCartFoodsFiltered(String shopId, String foodId, String specId);

    List<CartFoodItem> getCartInfos(String shopId);

    /**
     * Adds a spec ID to the shop and food keys used by getFoodCount.
     */
    int getFoodCountWithSpec(String shopId, String foodId, String specId);

    List<CartFood> getPromotions(String shopId);

    void updateQuantity(String shopId, int i);

    List<CheckoutCombo> getDiscounts(String shopId);

    List<CheckoutFood> getBookingItemsByShop(String shopId);

    /**
     * Unlike getBookingItemsByShop, this also takes a list of meal strings.
     */
    List<CheckoutFood> getBookingItems(String shopId, List<String> mealList);

    void addRequest(IdentifiableItem identifiableItem);

    void showCartTips(Context context, String value, String bizFrom);
}
