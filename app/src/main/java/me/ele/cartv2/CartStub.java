/*
 * Declares an empty public class with no members or behavior.
 */
package me.ele.cartv2;

public class CartStub {
}
