/*
 * Reads values from a single Orange remote config group.
 */
package me.ele.echeckout.ultronage.utils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

//结算业务线通用Config
public class CheckoutConfig {

    private static final String CONFIG_GROUP = "wmCheckoutConfig";


    public static Object getConfig(String key) {
        return OrangeConfig.getInstance().getConfigs(CONFIG_GROUP).get(key);
    }

    public static <T> T getConfigOrDefault(String key, T defaultValue) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
        // The stored values are Strings, so the unchecked cast returns a String whatever T is. The
        // default applies only when the map is null or lacks the key.
        if (configs != null && configs.containsKey(key)) {
            return (T) configs.get(key);
        }
        return defaultValue;
    }


    public static <T> boolean isConfigEnabled(String key, T defaultValue) {
        // Only the value "1" counts as enabled, so a missing key is enabled only when defaultValue
        // is the string "1".
        return "1".equals(getConfigOrDefault(key, defaultValue));
    }

}
