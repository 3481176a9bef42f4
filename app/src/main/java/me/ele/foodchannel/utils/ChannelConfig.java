/*
 * Holds food channel feature settings as static state. loadNativeCountSwitch reads one JSON config
 * into nativeCountEnabled, and loadConfigs stores a string map that the other config getters read
 * on each call. Until loadConfigs runs, or if it yields null, configs is null and each getter
 * returns its hard-coded default, so load order only changes which values are seen. String flags
 * count as on only when equal to "1". A few methods ignore configs and return constants or an A/B
 * result.
 */
package me.ele.foodchannel.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;

import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;

/**
 * 从econfig读取到的配置存放在configs中
 * 如果没有拿到配置，使用默认值
 */
public class ChannelConfig {

    /**
     * Starts true and keeps that value unless loadNativeCountSwitch finds the enableNativeCount
     * key.
     */
    public static boolean nativeCountEnabled = true;

    public static Map<String, String> configs;

    public static void loadNativeCountSwitch() {
        JSONObject options = EConfig.instance().getJSONConfig("wmchannel_performance");
        if (options != null && options.containsKey("enableNativeCount")) {
            // A present key with any value other than "1", including null, turns the switch off.
            nativeCountEnabled = "1".equals(options.getString("enableNativeCount"));
        }
    }

    public static void loadConfigs() {
        // Replaces the whole map, so values from an earlier load are dropped rather than merged.
        configs = EConfig.instance().getConfigs("wmchannel_performance_new");
        LogUtil2.info("ChannelConfig", "enableCollectCache: " + JSON.toJSONString(configs));
    }

    /**
     * 丢卡片到IO线程中处理
     */
    public static boolean isForbidCardInMainThread() {
        if (configs != null && configs.containsKey("forbidProcessCardInMainThread")) {
            return "1".equals(configs.get("forbidProcessCardInMainThread"));
        }
        return false;
    }

    /**
     * 预加载view
     */
    public static boolean isPreloadViewEnabled() {
        if (configs != null && configs.containsKey("preloadView")) {
            return "1".equals(configs.get("preloadView"));
        }
        return false;
    }

    /**
     * 是否开启了优化的preSign
     */
    public static boolean isPreSignOptimized() {
        if (configs != null && configs.containsKey("preSignOptimized")) {
            return "1".equals(configs.get("preSignOptimized"));
        }
        return false;
    }

    /**
     * 是否打开卡片搜集，默认打开
     * 先看大开关打没打开
     */
    public static boolean isDefaultCollectCacheEnabled() {
        if (isCollectCacheAllowed()) {
            if (configs != null && configs.containsKey("enableDefaultCollectCache")) {
                // isCollectCacheAllowed returns true, so the result is the config value when the
                // key exists and true otherwise.
                return "1".equals(configs.get("enableDefaultCollectCache"));
            }
            return true;
        }
        return false;
    }

    public static JSONArray getCollectWhiteBizCodes() {
        if (configs != null && configs.containsKey("collectWhiteBizCode")) {
            return JSONArray.parseArray(configs.get("collectWhiteBizCode"));
        }
        // Parsed afresh on each call, so callers get a new two-element array they can modify
        // without affecting later results.
        return JSON.parseArray("[\"cellv2\",\"wm_channel_smart_ui_creative_extra_ad_cell\"]");
    }

    public static double getCollectCacheTime() {
        if (configs != null && configs.containsKey("collectCacheTime")) {
            // Double.parseDouble throws NumberFormatException for a non-numeric value and
            // NullPointerException if the key maps to null; a missing key or null map gives 7.
            return Double.parseDouble(configs.get("collectCacheTime"));
        }
        return 7;
    }

    /**
     * 默认开启
     */
    public static boolean isTouchPrefetchCacheEnabled() {
        if (configs != null && configs.containsKey("enableTouchPrefetchCache")) {
            return "1".equals(configs.get("enableTouchPrefetchCache"));
        }
        return true;
    }

    /**
     * 默认开启
     */
    public static boolean isTouchLoadTemplateEnabled() {
        if (configs != null && configs.containsKey("enableTouchLoadTemplate")) {
            return "1".equals(configs.get("enableTouchLoadTemplate"));
        }
        return true;
    }


    public static boolean isDiffTitleEnabled() {
        if (configs != null && configs.containsKey("enableDiffTitle")) {
            return "1".equals(configs.get("enableDiffTitle"));
        }
        return false;
    }

    public static JSONArray getTouchPrefetchTitle() {
        if (configs != null && configs.containsKey("touchPrefetchTitle")) {
            return JSONArray.parseArray(configs.get("touchPrefetchTitle"));
        }
        // Unlike the white-list getter there is no default array, so callers must handle null.
        return null;
    }

    public static boolean isPreSignMtopEnabled() {
        return AbTestHelper.isTargetValueNew(
                "wm_android_channel_pre_sign_mtop",
                "enable",
                "1",
                "1"
        );
    }


    public static boolean isCollectEnabled() {
        return true;
    }


    /**
     * 大开关
     */
    public static boolean isCollectCacheAllowed() {
        return true;
    }

    public static boolean isSmartUiEnabled() {
        return true;
    }


}
