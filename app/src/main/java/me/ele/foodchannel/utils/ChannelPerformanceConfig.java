/*
 * Reads performance switches from remote EConfig groups, treating a value as on only when it is
 * exactly "1". The native-count flag is cached in a static field, while the other two switches are
 * read again on every call.
 */
package me.ele.foodchannel.utils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;

import java.util.Map;

public class ChannelPerformanceConfig {
    /**
     * Defaults to true and changes only when loadNativeCountConfig finds the key; a missing group
     * or key keeps the current value.
     */
    public static boolean enableNativeCount = true;


    public static void loadNativeCountConfig() {
        JSONObject config = EConfig.instance().getJSONConfig("wmchannel_performance");
        if (config != null && config.containsKey("enableNativeCount")) {
            enableNativeCount = "1".equals(config.getString("enableNativeCount"));
        }
    }
    public static boolean isOpConcurrencyCreateMist() {
        JSONObject config = EConfig.instance().getJSONConfig("wmchannel_performance");
        if (config != null && config.containsKey("opConcurrencyCreateMist")) {
            return "1".equals(config.getString("opConcurrencyCreateMist"));
        }
        return false;
    }

    public static boolean isPreSignEnabled() {
        // Uses a separate group read as a flat string map, and returns false when the group or key
        // is missing.
        Map<String, String> config = EConfig.instance().getConfigs("wmchannel_performance_new");
        if (config != null && config.containsKey("preSign")) {
            return "1".equals(config.get("preSign"));
        }
        return false;
    }
}
