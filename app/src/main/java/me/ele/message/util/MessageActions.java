/*
 * Holds the string names shared by the message center. ACTION_ constants use the upper-case
 * NOTIFICATION-MC and NOTIFICATION-MCD form and EVENT_ constants use the lower-case on-mc and
 * on-mcd form; MCD names form a separate group.
 */
package me.ele.message.util;

public class MessageActions {
    /**
     * Each value must match exactly on the sending and receiving sides, because filters compare
     * action strings literally.
     */
    public static final String ACTION_CLEAR_UNREAD_COUNT = "NOTIFICATION-MC-CLEAR-UNREAD-COUNT";
    public static final String ACTION_LOAD_DATA = "NOTIFICATION-MC-LOAD-DATA";
    public static final String ACTION_SAVE_CACHE = "NOTIFICATION-MC-SAVE-CACHE";
    public static final String ACTION_CLICK_IM_ITEM = "NOTIFICATION-MC-CLICK-IM-ITEM";
    public static final String ACTION_LONG_CLICK_IM_ITEM = "NOTIFICATION-MC-LONG-CLICK-IM-ITEM";

    public static final String EVENT_LOAD_NOTIFY_DATA = "on-mc-load-notify-data";
    public static final String EVENT_REFRESH_IM_LIST = "on-mc-refresh-imlist";
    public static final String EVENT_CACHE_LOADED = "on-mc-cache-loaded";
    public static final String EVENT_USER_LOGOUT = "on-mc-user-logout";

    /**
     * The only event in the MCD group; the matching MCD actions follow.
     */
    public static final String EVENT_MCD_LOAD_DATA = "on-mcd-load-data";

    public static final String ACTION_MCD_ITEM_CLICK = "NOTIFICATION-MCD-ON-ITEM-CLICK";
    public static final String ACTION_MCD_READ_STATUS_CHANGED = "NOTIFICATION-MCD-READ-STATUS-CHANGED";
}
