/*
 * Declares an empty class with no fields, methods or constructors.
 */
package me.ele.cart.view;

public class CartViewReportHolder {
}
