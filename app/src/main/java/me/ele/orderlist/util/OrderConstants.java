/*
 * Holds string keys and tab status values shared by the order list code.
 */
package me.ele.orderlist.util;

public class OrderConstants {

    public static final String ORDER_ID = "orderId";
    public static final String ORDER_GROUP_ID = "orderGroupId";

    public static final String STATUS_ALL = "ALL";
    public static final String STATUS_WAIT_CONSUME = "WAIT_CONSUME";
    public static final String STATUS_UNRATED = "UNRATED";
    public static final String STATUS_REFUND = "REFUND";
    //agent相关
    public static final String NEAR_BUY_CELL_INFO = "nearBuyCellInfo";
    public static final String RATE_CELL_INFO = "rateCellInfo";
    /**
     * Unlike the other members, agentId is not final, so any code can reassign it at runtime.
     */
    public static String agentId = "order_list_agent";
}
