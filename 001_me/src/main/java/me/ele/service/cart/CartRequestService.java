package me.ele.service.cart;

import java.util.List;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.shopping.model.FoodItem;

/**
 * Results come back through CartCallback rather than return values.
 */
@RegistryMarker
@Singleton
public interface CartRequestService {
    void updateCartTag(CartListener cartListener);

    /**
     * Marked deprecated, so callers get a compiler warning; it is still part of the contract.
     */
    @Deprecated
    void fetchCartCount(String str, CartCallback cartCallback);

    void queryCart(String str, CartCallback cartCallback);

    /**
     * Combos travel in their own list, separate from single food items.
     */
    void checkoutCart(String str, List<FoodItem> list, List<CartCombo> list2, boolean z, CartCallback cartCallback);

    void submitCart(String str, List<FoodItem> list, List<CartCombo> list2, boolean z, CartCallback cartCallback);

    void updateSpec(String str, String str2, String str3, CartCallback cartCallback);

    @Deprecated
    void checkFoods(String str, List<FoodItem> list, CartCallback cartCallback);

    void addFoods(String str, List<FoodItem> list, CartCallback cartCallback);

    void addFoodsSilently(String str, List<FoodItem> list, boolean z, CartCallback cartCallback);

    void addFood(String str, Integer num, FoodItem foodItem, CartCallback cartCallback);

    void addFoodItem(String str, FoodItem foodItem, CartCallback cartCallback);

    void addCombo(String str, Integer num, CartCombo cartCombo, CartCallback cartCallback);

    void addComboItem(String str, CartCombo cartCombo, CartCallback cartCallback);

    void clearShopCart(String str, CartCallback cartCallback);
}
