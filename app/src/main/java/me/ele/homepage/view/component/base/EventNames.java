/*
 * String names for page messages exchanged between homepage components. A sender and a listener
 * match only on an identical string, so changing a value breaks every pairing that relies on it.
 */
package me.ele.homepage.view.component.base;

/**
 * 消息
 */
public class EventNames {
    public static final String HOME_FLOOR2_ENTER = "event_home_floor2_enter";
    public static final String HOME_FLOOR2_CLOSE = "event_home_floor2_close";

    /**
     * Names marking the start and the end of a page data load.
     */
    public static final String PAGE_DATA_START = "event_page_data_start";
    public static final String PAGE_DATA_END = "event_page_data_end";

    public static final String PAGE_LOADING = "event_page_loading";
    public static final String PAGE_ERROR = "event_page_error";
    public static final String PAGE_SUCCESS = "event_page_success";

    // 首页滚动状态idle事件
    public static final String SCROLL_STATE_IDLE = "event_scroll_state_idle";
    /**
     * A separate name, so a listener for SCROLL_STATE_IDLE does not receive this event.
     */
    public static final String SCROLL_STATE_IDLE_V2 = "event_scroll_state_idle_v2";
    public static final String SCROLL_STATE_DRAGGING = "event_scroll_state_dragging";
    public static final String SCROLL_STATE_SETTLING = "event_scroll_state_settling";


    // 新的订单过来
    public static final String NEW_ORDER = "event_new_order";
    // Home Fragment Feeds Sticky状态变化
    public static final String HOME_FEEDS_STICKY_CHANGED = "event_home_feeds_sticky_changed";


}
