/*
 * Declares getters for a food entry: ids, name, quantity, stock, minimum purchase, attributes,
 * specs and nested ingredients.
 */
package me.ele.service.cart.model;

import java.util.List;
import java.util.Set;

public interface FoodItem {
    String getFoodId();

    List<FoodItem> getIngredients();

    int getMinPurchaseQty();

    String getName();

    int getQuantity();

    Set<FoodAttr> getAttrs();

    List<FoodSpec> getSpecs();

    String getSkuId();

    int getStock();

    boolean isTyingFood();
}
