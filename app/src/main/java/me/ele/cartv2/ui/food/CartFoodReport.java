/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package me.ele.cartv2.ui.food;

@SuppressWarnings("unused")
public class CartFoodReport {
}
