/*
 * String keys naming home-page events: the page being selected or unselected, new ads, new orders
 * and a scene scroll to top.
 */
package me.ele.homepage.state;

public class HomeEvents {
    public static final String HOME_PAGE_SELECTED_EVENT = "event_home_page_selected";
    public static final String HOME_PAGE_UNSELECTED_EVENT = "event_home_page_unselected";
    public static final String NEW_ADS_EVENT = "event_new_ads";
    public static final String NEW_ORDER_EVENT = "event_new_order";
    public static final String SCENE_SCROLL_TOP_EVENT = "event_scene_scroll_top";
}
