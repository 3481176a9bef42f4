/*
 * String keys for the parts of an order list cell: the whole order cell, its header, its block
 * part and the recent-purchase block.
 */
package me.ele.component.mist.biz.orderList;

@SuppressWarnings("all")
public class OrderListCellKeys {
    /**
     * 订单整体Cell
     */
    public static final String CELL_KEY = "order_list_cell";

    /**
     * Header部分
     */
    public static final String HEADER_KEY = "order_list_header";

    /**
     * block部分
     */
    public static final String BLOCK_KEY = "order_list_block";

    /**
     * 近期购block
     */
    public static final String NEAR_BUY_KEY = "order_list_near_buy";
}
