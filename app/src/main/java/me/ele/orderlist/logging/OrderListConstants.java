/*
 * Holds the string values the order list shares: four status filters, JSON field keys for cells,
 * more-info data and paging, and an agent key.
 */
package me.ele.orderlist.logging;

public class OrderListConstants {
    public final static String STATUS_ALL = "ALL";

    public final static String STATUS_WAIT_CONSUME = "WAIT_CONSUME";

    public final static String STATUS_UNRATED = "UNRATED";

    public final static String STATUS_REFUND = "REFUND";   //退款

    public final static String KEY_NEAR_BUY_CELL_INFO = "nearBuyCellInfo";

    public final static String KEY_RATE_CELL_INFO = "rateCellInfo";

    public final static String KEY_MORE_INFO = "moreInfo";

    public final static String KEY_MORE_INFO_PARAMS = "moreInfoParams";

    public final static String KEY_PAGE_NUM = "pageNum";

    /**
     * Unlike the other members, agentKey is not final, so any code can reassign it at run time.
     */
    public static String agentKey = "order_list_agent";
}
