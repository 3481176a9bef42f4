/*
 * Holds string constants for the event names exchanged with Muise pages, each value prefixed with
 * nr_, plus the log tag MUISE.
 */
package me.ele.newretail.shop.xsl.muise;

/**
 * 用来保存 Muise 事件名的类
 *
 */
public class MuiseEventNames {

  // 日志flag
  public static final String TAG = "MUISE";
  /**
   * Click events share the nr_click_ prefix; the remaining names cover the overlay, preload,
   * monitoring, IM and live-video actions.
   */
  public static final String CLICK_ATTENTION = "nr_click_attention";// 点击关注
  public static final String CLICK_RED_PACKET = "nr_click_red_packet";// 点击领券
  public static final String CLICK_MORE = "nr_click_more";//点击更多
  public static final String CLICK_NAV_BAR = "nr_click_nav_bar";// 点击分类菜单
  // 隐藏半透明 用于点击分类菜单后
  public static final String HIDE_OVERLAY = "nr_hide_overlay";
  // 预加载数据
  public static final String SEND_PRELOAD_DATA = "nr_send_preload_data";
  //埋点新增参数
  public static final String MONITOR_TIMESTAMP = "nr_monitor_timestamp";
  // 点击私聊和客服消息
  public static final String CLICK_NAV_IM = "nr_click_nav_im";
  // 关闭直播
  public static final String CLOSE_LIVE = "nr_close_live";
  // 点击屏幕浮窗
  public static final String FLOATING_CLICK_LIVE = "nr_floating_click_live";
  // 关闭秀场视频
  public static final String CLOSE_SHOW_LIVE = "nr_close_show_live";
  // 点击秀场视频
  public static final String FLOATING_SHOW_LIVE = "nr_floating_show_live";


}
