/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.shopping;

public class ShoppingMarker {
}
