package me.ele.message.util;

/**
 * 消息Tab内转发的事件ActionName描述表
 */
public class NotificationActions {

  /**
   * 动作：消息Tab加载列表数据
   */
  public static final String ACTION_LOAD_DATA = "NOTIFICATION-MC-LOAD-DATA";

  /**
   * 动作：消息Tab保存缓存
   */
  public static final String ACTION_SAVE_CACHE = "NOTIFICATION-MC-SAVE-CACHE";

  /**
   * 动作：消息Tab内清除消息的未读计数
   */
  public static final String ACTION_CLEAR_UNREAD_COUNT = "NOTIFICATION-MC-CLEAR-UNREAD-COUNT";

  /**
   * 动作：消息Tab IM条目点击事件
   */
  public static final String ACTION_CLICK_IM_ITEM = "NOTIFICATION-MC-CLICK-IM-ITEM";

  /**
   * 动作：消息Tab IM条目长按事件
   */
  public static final String ACTION_LONG_CLICK_IM_ITEM = "NOTIFICATION-MC-LONG-CLICK-IM-ITEM";

  /**
   * 动作：消息Tab公告数据加载成功
   */
  public static final String ACTION_LOAD_NOTIFY_SUCCESS = "NOTIFICATION-MC-LOAD-NOTIFY-SUCCESS";

  /**
   * 事件：消息Tab 加载公告数据
   */
  public static final String EVENT_LOAD_NOTIFY_DATA = "on-mc-load-notify-data";

  /**
   * 事件：消息Tab 刷新IMList列表
   */
  public static final String EVENT_REFRESH_IMLIST = "on-mc-refresh-imlist";

  /**
   * 事件：消息Tab 缓存加载完成
   */
  public static final String EVENT_CACHE_LOADED = "on-mc-cache-loaded";

  /**
   * 事件：用户登出
   */
  public static final String EVENT_USER_LOGOUT = "on-mc-user-logout";

  /**
   * 事件：MCD列表加载数据
   */
  public static final String EVENT_MCD_LOAD_DATA = "on-mcd-load-data";

  /**
   * 动作：MCD列表条目点击
   */
  public static final String ACTION_MCD_ITEM_CLICK = "NOTIFICATION-MCD-ON-ITEM-CLICK";

  /**
   * 动作：MCD列表条目已读状态改变
   */
  public static final String ACTION_MCD_READ_STATUS_CHANGED = "NOTIFICATION-MCD-READ-STATUS-CHANGED";
}
