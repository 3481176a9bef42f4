/*
 * String names for events about tab changes, the shop list (refresh, replace, append, insert,
 * feedback, error code), shop-info updates, filter clearing and gate tab hover state; each value
 * is the lower-case form of its constant name.
 */
package me.ele.newretail.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventNames {
    public static final String MARKET_TAB_CHANGED = "market_tab_changed";
    public static final String CHANNEL_TAB_CHANGED = "channel_tab_changed";
    public static final String SHOP_LIST_TAB_CHANGED = "shop_list_tab_changed";
    public static final String SHOP_LIST_SHOW_FEEDBACK = "shop_list_show_feedback";
    public static final String SHOP_LIST_HIDE_FEEDBACK = "shop_list_hide_feedback";
    public static final String SHOP_LIST_ERROR_CODE = "shop_list_error_code";
    public static final String UPDATE_SHOP_INFO = "update_shop_info";
    public static final String SHOP_LIST_REFRESH = "shop_list_refresh";
    public static final String SHOP_LIST_REPLACE_LIST = "shop_list_replace_list";
    public static final String SHOP_LIST_APPEND_LIST = "shop_list_append_list";
    public static final String SHOP_LIST_INSERT_LIST = "shop_list_insert_list";
    public static final String EVENT_CLEAR_FILTER = "event_clear_filter";
    public static final String GATE_TAB_HOVER_STATE = "gate_tab_hover_state";

    static {
        // Reading the constants alone does not run this block, since static final String constants
        // are inlined at compile time.
        ReportUtil.addClassCallTime(-43375027);
    }
}
