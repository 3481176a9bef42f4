package me.ele.altriax.launcher.common;

import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launch switches of the remote config group "android_ele_launch", e.g.
 * "boost_home_page_snapshot_downgrade" = "1". init() takes the current values; a key not
 * taken yet is read when first asked for. A missing key reads as "".
 */
public class LauncherConfig {
    private static final String GROUP = "android_ele_launch";
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    protected LauncherConfig() {
    }

    public static void init() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(GROUP);
        if (configs != null) {
            values.putAll(configs);
        }
    }

    public static String getConfig(String key) {
        String value = values.get(key);
        if (value == null) {
            value = OrangeConfig.getInstance().getConfig(GROUP, key, "");
            values.put(key, value == null ? "" : value);
        }
        return value == null ? "" : value;
    }

    public static String getString(String key) {
        return getConfig(key);
    }
}
