/*
 * Holds the string keys for home page events, so that senders and receivers share one spelling of
 * each.
 */
package me.ele.homepage.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomePageEvents {

    // 新订单
    public static final String NEW_ORDER_EVENT = "event_new_order";

    // 新的广告
    public static final String NEW_ADS_EVENT = "event_new_ads";

    // 首页被选中事件
    public static final String HOME_PAGE_SELECTED_EVENT = "event_home_page_selected";

    // 首页被取消事件
    public static final String HOME_PAGE_UNSELECTED_EVENT = "event_home_page_unselected";

    /**
     * Key for the scene scroll-to-top event; this is the one key here with no existing comment.
     */
    public static final String SCENE_SCROLL_TOP_EVENT = "event_scene_scroll_top";

    static {
        ReportUtil.addClassCallTime(891445132);
    }
}
