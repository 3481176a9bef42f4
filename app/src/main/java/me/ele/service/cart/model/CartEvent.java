package me.ele.service.cart.model;

/**
 * A food that the cart operation views add or remove as a whole: a food with its spec foods. It
 * takes part in cart events as a {@link CartFoodEvent}.
 */
public interface CartEvent extends CartFoodEvent {
}
