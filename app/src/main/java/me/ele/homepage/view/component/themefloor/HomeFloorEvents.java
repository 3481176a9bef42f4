/*
 * String constants that name page events: floor 2 enter and close, page data start, end, loading,
 * error and success, four scroll states, and a new order.
 */
package me.ele.homepage.view.component.themefloor;

public class HomeFloorEvents {

    public static final String eventHomeFloor2Enter = "event_home_floor2_enter";
    public static final String eventHomeFloor2Close = "event_home_floor2_close";

    public static final String eventPageDataStart = "event_page_data_start";
    public static final String eventPageDataEnd = "event_page_data_end";
    public static final String eventPageLoading = "event_page_loading";
    public static final String eventPageError = "event_page_error";
    public static final String eventPageSuccess = "event_page_success";

    public static final String eventScrollStateIdle = "event_scroll_state_idle";
    /**
     * Idle has two distinct values, so a sender and a listener must use the same one.
     */
    public static final String eventScrollStateIdleV2 = "event_scroll_state_idle_v2";
    public static final String eventScrollStateDragging = "event_scroll_state_dragging";
    public static final String eventScrollStateSettling = "event_scroll_state_settling";

    public static final String eventNewOrder = "event_new_order";

    /**
     * Deprecated, but still a public constant, so existing references compile with a warning.
     */
    @Deprecated
    public static final String eventHomeFeedsStickyChanged = "event_home_feeds_sticky_changed";
}
