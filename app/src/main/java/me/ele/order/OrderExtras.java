/*
 * String keys for the order page name and for extras carrying an order id, a shop id and a
 * confirmation description; the private constructor prevents instances.
 */
package me.ele.order;

public class OrderExtras {
    public static final String ORDER_PAGE = "order";

    public static final String ORDER_ID_KEY = "order_id";
    public static final String SHOP_ID_KEY = "shop_id";
    public static final String CONFIRM_DESCRIPTION_KEY = "confirm_description";

    private OrderExtras() {
    }
}
