package me.ele.echeckout.ultronage.utils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 云配置的工具类
 *
 */
public class OrangeConfigUtil {
    private static final String CONFIG_NAME = "wmCheckoutConfig";

    /**
     * 拿云配置
     *
     * @param key key
     * @return value, may be null
     */
    public static Object getConfig(String key) {
        return OrangeConfig.getInstance().getConfigs(CONFIG_NAME).get(key);
    }

    /**
     * 拿云配置，当对应的 key 没有配置时，返回 default 的值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public static <T> T getConfigOrDefault(String key, T defaultValue) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_NAME);
        // A key that is present with a null value returns null, not the default.
        if (configs != null && configs.containsKey(key)) {
            return (T)configs.get(key);
        }
        return defaultValue;
    }

    /**
     * True only when the value, or the default for a missing key, equals the string "1". An
     * Integer default of 1 gives false.
     */
    public static <T> boolean isConfigEnabled(String key, T defaultValue) {
        return "1".equals(getConfigOrDefault(key, defaultValue));
    }
}
