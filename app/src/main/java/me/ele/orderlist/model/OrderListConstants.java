/*
 * Declares a final class with no members of its own.
 */
package me.ele.orderlist.model;

public final class OrderListConstants {
}
