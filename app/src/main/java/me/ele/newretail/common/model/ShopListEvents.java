/*
 * Holds string constants that name events for shop list tabs, feedback visibility, error codes,
 * shop info updates and list changes. Each value is the snake_case form of its field name; for
 * example, shopListAppendList is "shop_list_append_list".
 */
package me.ele.newretail.common.model;

public class ShopListEvents {

    public static final String gateTabHoverState = "gate_tab_hover_state";

    public static final String marketTabChanged = "market_tab_changed";
    public static final String channelTabChanged = "channel_tab_changed";
    public static final String shopListTabChanged = "shop_list_tab_changed";


    public static final String shopListShowFeedback = "shop_list_show_feedback";
    public static final String shopListHideFeedback = "shop_list_hide_feedback";

    public static final String shopListErrorCode = "shop_list_error_code";

    public static final String updateShopInfo = "update_shop_info";

    /**
     * The refresh, replace, append and insert names cover separate ways of updating the list, so
     * each needs its own constant.
     */
    public static final String shopListRefresh = "shop_list_refresh";

    public static final String shopListReplaceList = "shop_list_replace_list";

    public static final String shopListAppendList = "shop_list_append_list";

    public static final String shopListInsertList = "shop_list_insert_list";

    public static final String eventClearFilter = "event_clear_filter";

}
