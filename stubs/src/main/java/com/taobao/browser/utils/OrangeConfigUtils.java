// Stand-in for the browser SDK's remote-config helper (com.taobao.browser.utils.OrangeConfigUtils).
package com.taobao.browser.utils;

import com.taobao.orange.OrangeConfig;

/** Reads one remote-config value. */
public class OrangeConfigUtils {

    public static String getSpecificConfig(String group, String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
