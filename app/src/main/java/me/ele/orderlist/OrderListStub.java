/*
 * Empty public class with no fields or methods.
 */
package me.ele.orderlist;

public class OrderListStub {
}
