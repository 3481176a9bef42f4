package me.ele.message.c;

/**
 * Weex事件常量
 */
public class WeexEvents {

    /**
     * 缓存已加载完成
     */
    public static final String EVENT_CACHE_LOADED = "on-mc-cache-loaded";

    /**
     * 刷新IMList
     */
    public static final String EVENT_REFRESH_IMLIST = "on-mc-refresh-imlist";

    /**
     * 加载通知数据
     */
    public static final String EVENT_LOAD_NOTIFY_DATA = "on-mc-load-notify-data";

    /**
     * 用户登出
     */
    public static final String EVENT_USER_LOGOUT = "on-mc-user-logout";

    /**
     * 加载数据
     */
    public static final String EVENT_LOAD_DATA = "on-mcd-load-data";

    /**
     * 切换登录状态
     */
    public static final String EVENT_LOGIN_STATUS_CHANGE = "on-mc-login-status-change";

}
