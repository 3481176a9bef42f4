/*
 * Mirrors one WindVane Orange switch into local preferences under an "h5web_" prefixed key.
 * registerConfigListener re-syncs that copy on each WindVane group change, and
 * isNewPreloadLogicEnabled reads only the stored copy.
 */
package me.ele.component.webcontainer.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class WVPreloadConfig {
    public static final String WINDVANE_GROUP = "WindVane";
    public static final String PRELOAD_CONFIG_TAG = "EleWVPreloadConfig";

    /**
     * 注册OConfig监听器
     */
    public static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[] {WINDVANE_GROUP}, (namespace, configs) ->
                onConfigChanged(namespace, configs), true);
    }

    private static void onConfigChanged(String namespace, Map<String, String> configs) {
        syncPreloadConfig();
    }

    private static void syncPreloadConfig() {
        final String preloadKey = "append__wv_preload_use_new_logic";
        final String val = OrangeConfig.getInstance().getConfig(WINDVANE_GROUP, preloadKey, "true");
        // Writes only when the remote value differs from the stored one, which defaults to "true".
        if (!TextUtils.equals(val, SpConfigUtils.getString("h5web_" + preloadKey, "true"))) {
            SpConfigUtils.putString("h5web_" + preloadKey, val);
        }
    }

    public static boolean isNewPreloadLogicEnabled() {
        // Only the exact string "false" disables it; a missing entry, "true" or "FALSE" all count
        // as enabled.
        return !TextUtils.equals("false", SpConfigUtils.getString("h5web_" + "append__wv_preload_use_new_logic", "true"));
    }

}
