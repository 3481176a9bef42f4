/*
 * Declares an empty class with no fields, methods or constructor of its own.
 */
package me.ele.orderlist.model;

public class OrderListBase {

}
