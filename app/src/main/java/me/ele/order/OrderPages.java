/*
 * Holds the page name strings for the order list and order detail; it cannot be instantiated.
 */
package me.ele.order;

public final class OrderPages {

    public static final String ORDER_LIST = "order_list";

    public static final String ORDER_DETAIL = "order_detail";

    private OrderPages() {
    }
}
