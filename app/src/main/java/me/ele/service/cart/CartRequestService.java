/*
 * Declares the cart operations (query, checkout, submit, adding foods or combos, spec updates,
 * clearing) as one injectable singleton, and every method returns void.
 */
package me.ele.service.cart;

import java.util.List;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.shopping.model.FoodItem;

/**
 * Results come back through CartResultCallback rather than return values.
 */
@RegistryMarker
@Singleton
public interface CartRequestService {
    /**
     * Unlike every other method here, this one takes a CartListener instead of a
     * CartResultCallback.
     */
    void updateCartTag(CartListener cartListener);

    @Deprecated
    void fetchCartCount(String str, CartResultCallback cartCallback);

    void queryCart(String str, CartResultCallback cartCallback);

    /**
     * Foods and combos travel in separate lists, and checkoutCart and submitCart share this exact
     * parameter list.
     */
    void checkoutCart(String str, List<FoodItem> list, List<CartCombo> list2, boolean z, CartResultCallback cartCallback);

    void submitCart(String str, List<FoodItem> list, List<CartCombo> list2, boolean z, CartResultCallback cartCallback);

    void updateSpec(String str, String str2, String str3, CartResultCallback cartCallback);

    @Deprecated
    void checkFoods(String str, List<FoodItem> list, CartResultCallback cartCallback);

    void addFoods(String str, List<FoodItem> list, CartResultCallback cartCallback);

    /**
     * Same parameters as addFoods plus the boolean z.
     */
    void addFoodsSilently(String str, List<FoodItem> list, boolean z, CartResultCallback cartCallback);

    /**
     * Differs from addFoodItem only by the leading Integer num.
     */
    void addFood(String str, Integer num, FoodItem foodItem, CartResultCallback cartCallback);

    void addFoodItem(String str, FoodItem foodItem, CartResultCallback cartCallback);

    /**
     * Differs from addComboItem only by the leading Integer num.
     */
    void addCombo(String str, Integer num, CartCombo cartCombo, CartResultCallback cartCallback);

    void addComboItem(String str, CartCombo cartCombo, CartResultCallback cartCallback);

    void clearShopCart(String str, CartResultCallback cartCallback);
}
