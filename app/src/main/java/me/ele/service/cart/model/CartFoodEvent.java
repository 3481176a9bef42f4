package me.ele.service.cart.model;

import java.util.Set;

/**
 * A food that takes part in a cart add/remove event: its food id, its chosen attributes and
 * whether it is a tying food.
 */
public interface CartFoodEvent {

    String getFoodId();

    Set<FoodAttr> getAttrs();

    boolean isTyingFood();
}
