/*
 * Defines a callback with a single no-argument refresh method for implementers to provide.
 */
package me.ele.orderlist.biz.floating;

public interface FloatingCallback {
    void refresh();
}
