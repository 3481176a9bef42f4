/*
 * Each static getter asks EConfig for one key in one shared namespace and supplies its own
 * fallback default. Nothing is cached in this class, so every call goes back to EConfig.
 */
package me.ele.message.util;

import com.ralrolia.android.econfig.EConfig;

/**
 * 消息中心配置管理类
 * 负责管理消息中心相关的配置项，包括使用weex页面、页面URL等
 */
public class MessageCenterConfig {

    private static final String CONFIG_NAMESPACE = "eleme_IM_MsgCenter_config";
    private static final String USE_WEEX_PAGE_KEY = "use_weex_page";
    private static final String WEEX_PAGE_URL_KEY = "weex_page_url";
    private static final String DEFAULT_EMPTY = "";
    private static final String OFF_VALUE = "0";
    private static final String ON_VALUE = "1";
    private static final String DISABLE_STATUS_BAR_FIX_KEY = "disable_msg_tab_status_bar_fix";


    /**
     * 获取消息中心是否使用weex页面的配置值
     *
     * @return 配置值字符串，默认为 "1"
     */
    public static String getUseWeexPage() {
        return EConfig.instance().getConfig(CONFIG_NAMESPACE, USE_WEEX_PAGE_KEY, ON_VALUE);
    }

    /**
     * 获取weex页面的URL
     *
     * @return 页面URL字符串，默认为空字符串
     */
    public static String getWeexPageUrl() {
        return EConfig.instance().getConfig(CONFIG_NAMESPACE, WEEX_PAGE_URL_KEY, DEFAULT_EMPTY);
    }

    /**
     * 是否禁用消息Tab状态栏修复
     * @return true 表示禁用修复，false 表示启用修复（默认）
     */
    public static boolean isStatusBarFixDisabled() {
        // Only the exact string "1" disables the fix. A missing key falls back to "0", and any
        // other value, such as "true", leaves the fix enabled.
        return ON_VALUE.equals(
                EConfig.instance().getConfig(
                        CONFIG_NAMESPACE, DISABLE_STATUS_BAR_FIX_KEY, OFF_VALUE));
    }
}
