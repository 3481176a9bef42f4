package me.ele.wm.config;

import com.taobao.orange.OrangeConfig;

/**
 * Switches of the takeout pages, read from the "android_wm_config" config when init runs; each
 * is on ("1") unless the config turns it off.
 */
public final class WMConfig {

    static final String NAMESPACE = "android_wm_config";

    private static volatile boolean enabled = true;
    private static volatile boolean tabChangeNotifyEnabled = true;

    private WMConfig() {
    }

    /**
     * Reads the switches again; callers run it before they read them.
     */
    public static void init() {
        OrangeConfig config = OrangeConfig.getInstance();
        enabled = "1".equals(config.getConfig(NAMESPACE, "enable", "1"));
        tabChangeNotifyEnabled = "1".equals(config.getConfig(NAMESPACE, "tabChangeNotify", "1"));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTabChangeNotifyEnabled() {
        return tabChangeNotifyEnabled;
    }
}
