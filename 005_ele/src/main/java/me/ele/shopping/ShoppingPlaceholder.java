/*
 * Declares a public class with no fields, methods or constructors.
 */
package me.ele.shopping;

public class ShoppingPlaceholder {
}
