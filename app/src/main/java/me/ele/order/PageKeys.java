/*
 * Holds two string keys, order_list and order_detail. The private constructor blocks
 * instantiation.
 */
package me.ele.order;

public final class PageKeys {

    private PageKeys() {
    }

    public static final String ORDER_LIST = "order_list";

    public static final String ORDER_DETAIL = "order_detail";

}
