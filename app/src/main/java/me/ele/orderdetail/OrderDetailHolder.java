/*
 * Empty class with no fields or methods, so it carries no state or behavior.
 */
package me.ele.orderdetail;

public class OrderDetailHolder {
}
