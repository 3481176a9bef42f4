/*
 * String constants naming shop events, each described above its value. Code compares the values as
 * literal text, so changing a value breaks any code or template that still uses the old text.
 */
package me.ele.newretail.shop.xsl.muise;

public class ShopEvents {
    /**
     * A log tag, not an event name; most event values start with "nr_", but
     * ON_PAGE_INTERACTIVE_EVENT does not.
     */
    public static final String MUISE_TAG = "MUISE";
    /**
     * 点击关注事件
     */
    public static final String CLICK_ATTENTION_EVENT = "nr_click_attention";
    /**
     * 点击红包事件
     */
    public static final String CLICK_RED_PACKET_EVENT = "nr_click_red_packet";
    /**
     * 点击更多按钮
     */
    public static final String CLICK_MORE_EVENT = "nr_click_more";
    /**
     * 点击导航栏
     */
    public static final String CLICK_NAV_BAR_EVENT = "nr_click_nav_bar";
    /**
     * 隐藏蒙层
     */
    public static final String HIDE_OVERLAY_EVENT = "nr_hide_overlay";
    /**
     * 预加载数据事件
     */
    public static final String SEND_PRELOAD_DATA_EVENT = "nr_send_preload_data";
    /**
     * 发送时间戳监控事件
     */
    public static final String MONITOR_TIMESTAMP_EVENT = "nr_monitor_timestamp";
    /**
     * 点击导航栏 IM 按钮事件
     */
    public static final String CLICK_NAV_IM_EVENT = "nr_click_nav_im";
    /**
     * 页面可交互
     */
    public static final String ON_PAGE_INTERACTIVE_EVENT = "onPageInteractive";
    /**
     * 关闭直播
     * */
    public static final String CLOSE_LIVE_EVENT = "nr_close_live";
    /**
     * 点击直播浮层
     * */
    public static final String FLOATING_CLICK_LIVE_EVENT = "nr_floating_click_live";
    /**
     * 关闭直播入口
     * */
    public static final String CLOSE_SHOW_LIVE_EVENT = "nr_close_show_live";
    /**
     * 展现直播浮层
     * */
    public static final String FLOATING_SHOW_LIVE_EVENT = "nr_floating_show_live";
    /**
     * 发送MUS异常信息
     * */
    public static final String SEND_MUS_ERROR_EVENT = "nr_send_mus_error";
}
