/*
 * Answers food channel feature questions by reading remote config through EConfig, A/B values
 * through AbTestHelper, or local Hawk storage on every call, with nothing cached between calls.
 * The only mutable state is overrideEnabled, which setOverrideEnabled and resetOverrideEnabled
 * change and isOverrideEnabled reports. The getCacheTime overloads pull the same two IDs from a
 * RouteRequest or a Bundle and route them to one string lookup. Several methods return fixed
 * values without consulting any source.
 */
package me.ele.foodchannel.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.orhanobut.hawk.Hawk;

import me.ele.base.buildinfo.BuildFlags;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;

public class ChannelSwitches {

    /**
     * Process-wide flag, false until setOverrideEnabled(true); resetOverrideEnabled restores that
     * starting state.
     */
    private static boolean overrideEnabled = false;

    public static void setOverrideEnabled(boolean enabled) {
        overrideEnabled = enabled;
    }

    public static void resetOverrideEnabled() {
        overrideEnabled = false;
    }

    /**
     * 本地开关是否被override
     */
    public static boolean isOverrideEnabled() {
        return overrideEnabled;
    }

    public static boolean isHawkFlagEnabled(String key) {
        Object b = Hawk.get(key);
        // True only for a stored Boolean true in a debug build; a missing key, a non-Boolean value
        // or a release build all give false.
        return b != null && b instanceof Boolean && (boolean) b && BuildFlags.isDebug();
    }

    public static boolean isRecoveryEnabled() {
        return AbTestHelper.isTargetValueNew(
                "android_channel_use_recovery",
                "enable",
                "0",
                "1"
        );
    }

    public static boolean isFilterParamsEnabled() {
        return AbTestHelper.isTargetValueNew(
                "android_wm_channel_filter_params",
                "enable",
                "0",
                "1"
        );
    }

    public static boolean isCacheEnabled() {
        String _switch = EConfig.instance().getConfig("android_channel_cache", "enable", "1");
        // Any value other than exactly "1" counts as disabled.
        return "1".equals(_switch);
    }

    public static boolean isNavigationThemeEnabled() {
        Object ab = AbTestHelper.getActivatedValueNew("wm_channel_navigation_theme_config", "enable", false);
        // Only a Boolean result is used; any other type, including null, falls back to false.
        if (ab instanceof Boolean) {
            return (Boolean) ab;
        }
        return false;
    }

    public static String getCacheTime(RouteRequest request) {
        return getCacheTime(request.getString("activityId"), request.getString("category_id"));
    }

    public static String getCacheTime(Bundle bundle) {
        return getCacheTime(bundle.getString("activityId"), bundle.getString("category_id"));
    }

    public static String getCacheTime(String activityId, String categoryId) {
        // Example: activityId "2110080" with categoryId "3110385" reads key
        // "cacheTime_2110080_3110385" with "0.5" as the third argument; every other pair shares
        // the "cacheTime" key with "0.021". The value stays a string for the caller to parse.
        if (StringUtils2.equalsIgnoreNull(activityId, "2110080") && StringUtils2.equalsIgnoreNull(categoryId, "3110385")) {
            return EConfig.instance().getConfig("android_channel_cache", "cacheTime_" + activityId + "_" + categoryId, "0.5");
        }
        return EConfig.instance().getConfig("android_channel_cache", "cacheTime", "0.021");
    }

    public static boolean isFilterRepeatShopIdEnabled() {
        return AbTestHelper.isTargetValueNew(
                "channel_filter_repeat_shopid",
                "enable",
                "1",
                "1"
        );
    }

    public static boolean isMistRuntimeEnabled() {
        return AbTestHelper.isTargetValueNew(
                "wm_channel_mist_runtime",
                "enable",
                "0",
                "1"
        );
    }

    public static boolean isWaterfallCacheEnabled() {
        return AbTestHelper.isTargetValueNew(
                "channel_waterfall_use_cache",
                "enable",
                "1",
                "1"
        );
    }


    public static boolean isBackRefreshEnabled() {
        return AbTestHelper.isTargetValueNew(
                "wm_android_channel_back_refresh",
                "enable",
                "1",
                "1"
        );
    }

    public static boolean isPreSignTimerEnabled() {
        return AbTestHelper.isTargetValueNew(
                "wm_android_channel_pre_sign_timer",
                "enable",
                "1",
                "1"
        );
    }

    public static JSONArray getMistWhiteList() {
        Object ab = AbTestHelper.getActivatedValueNew("wm_channel_mist_runtime", "whiteList", "0");
        // Any activated value that is not a JSONArray gives null, so callers must null-check.
        if (ab instanceof JSONArray) {
            return (JSONArray) ab;
        }
        return null;
    }

    public static int getCountLimit() {
        JSONObject options = EConfig.instance().getJSONConfig("wmchannel_limit");
        // Zero, a negative value, a missing count or a missing config all fall back to 10; for
        // example count 25 returns 25 and count 0 returns 10.
        if (options != null && options.getIntValue("count") > 0) {
            return options.getIntValue("count");
        }
        return 10;
    }

    public static boolean isSwitchOn() {
        return true;
    }

    public static String getRecommendBlacklist() {
        // Fixed string returned as is, with its backslash escapes kept; no config is consulted.
        return "[\\\"shop_list_recommend\\\"]";
    }

    public static String getDefaultBlacklist() {
        return "[]";
    }
}
