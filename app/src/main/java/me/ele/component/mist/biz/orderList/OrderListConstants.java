/*
 * Codes that key root structure items and biz data sections; BLOCK also tags block view objects.
 */
package me.ele.component.mist.biz.orderList;

public class OrderListConstants {
    public static final String BLOCK = "order_list_block";
    public static final String NEAR_BUY = "order_list_near_buy";
    public static final String HEADER = "order_list_header";
    public static final String CELL = "order_list_cell";
}
