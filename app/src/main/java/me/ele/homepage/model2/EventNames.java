/*
 * String constants naming home page events, such as a new order, new ads, page selection and
 * scrolling to the top.
 */
package me.ele.homepage.model2;

public class EventNames {
    public static final String newOrder = "event_new_order";
    public static final String newAds = "event_new_ads";
    public static final String homePageSelected = "event_home_page_selected";
    public static final String homePageUnselected = "event_home_page_unselected";
    public static final String sceneScrollTop = "event_scene_scroll_top";
}
