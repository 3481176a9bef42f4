/*
 * Names the event messages shared by shop-list components. For example, NoShopFilterCell sends
 * EVENT_CLEAR_FILTER through the Magex data center. A sender and its receivers only connect when
 * they use the same string, so changing a value cuts off any code that matches the old text.
 */
package me.ele.shopping.agent;

/**
 * 定义自定义的事件消息
 *
 */
public class ShopListEvents {
    public static final String SHOP_LIST_REFRESH = "shop_list_refresh";
    public static final String SHOP_LIST_RETRY = "shop_list_retry";
    public static final String SHOP_LIST_SHOW_CACHE = "shop_list_show_cache";
    public static final String SHOP_LIST_APPEND_LIST="shop_list_append_list";
    public static final String SHOP_LIST_ERROR_CODE="shop_list_error_code";
    public static final String SHOP_LIST_REPLACE_LIST = "shop_list_replace_list";
    public static final String SHOP_LIST_CLEAR_CACHE = "shop_list_clear_cache";
    public static final String SHOP_LIST_HIDE_FEEDBACK = "shop_list_hide_feedback";
    public static final String SHOP_LIST_SHOW_FEEDBACK = "shop_list_show_feedback";
    public static final String SHOP_LIST_RERANK = "shop_list_rerank";
    public static final String SHOP_LIST_TAB_CHANGED="shop_list_tab_changed";
    public static final String EVENT_GET_KEYWORDS="event_get_keywords";
    /**
     * Sent by NoShopFilterCell's reset button with a null payload.
     */
    public static final String EVENT_CLEAR_FILTER = "event_clear_filter";
    public static final String SHOP_LIST_EDGE_REFRESH="shop_list_edge_refresh";
    /**
     * Unlike the snake-case values around it, this one is camel-case and must be matched exactly
     * as written.
     */
    public static final String POPUP_NEARBY_SHOP2="popupNearbyShop2";
    public static final String EVENT_LIST_POSITION_TOP = "event_list_position_top";
    public static final String EVENT_DISAPPEAR_ELEVATOR = "event_disappear_elevator";
    public static final String EVENT_ELEVATOR_ANCHOR_POINT = "event_elevator_anchor_point";

    /**
     * 更新店铺信息
     */
    public static final String UPDATE_SHOP_INFO = "update_shop_info";
}
