/*
 * Extends FoodItem with an item id, spec variant lists, nested sub-items, and sold-out and spec
 * flags.
 */
package me.ele.service.cart.model;

import java.util.List;

public interface SpecFoodItem extends FoodItem {
    String getItemId();

    List<FoodItem> getSpecFoodList();

    List<SpecFoodItem> getSubSuperFoodList();

    boolean isEmptySpecs();

    boolean isMultiSpecs();

    boolean isSoldOut();
}
