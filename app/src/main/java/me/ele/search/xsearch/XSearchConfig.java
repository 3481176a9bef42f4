/*
 * Answers search feature switches from two remote configuration sources. Most flags read a Rainbow
 * test value by key and turn it into a boolean by one of two rules: isRainbowEnabled is true only
 * for the exact string "enable", while isConfigEnabledOrEmpty is also true when the value is unset
 * or empty, so those features default to on. Some methods return the raw Rainbow string, and the
 * Orange helpers read keys under ele_xsearch_config with a fallback.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.search.rainbow.Rainbow;

public class XSearchConfig {
    /**
     * Equals the literal that the enable checks below compare against.
     */
    public static final String ENABLE_VALUE = "enable";
    private static final String CONFIG_NAME = "ele_xsearch_config";

    public static boolean isResetScrollDisabled() {
        // resetScroll 禁用配置
        return isConfigEnabledOrEmpty("tbAndroidXSearchDisableResetScroll");
    }

    public static boolean isMidEdgeSwitchOn() {
        return isRainbowEnabled("tbAndroidXSearchMidEdgeSwitchOn");
    }

    public static boolean isPreloadSrpResEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchPreloadSrpRes");
    }

    public static boolean isChannelLoadAreaEnabled() {
        return isRainbowEnabled("tbAndroidXSearchChannelLoadArea");
    }

    public static boolean isDelayLoadMboxEnabled() {
        // Unlike the other switches, this one is on only for the exact value "open"; "enable"
        // leaves it off.
        return "open".equals(Rainbow.loadTestValueFromConfig("tbAndroidXSearchDelayLoadMbox"));
    }

    public static String getBizDataCollect() {
        // Returns the raw Rainbow value with no default applied, so callers deal with an unset key
        // themselves.
        return Rainbow.loadTestValueFromConfig("tbAndroidXSearchBizDataCollect");
    }

    public static String getSearch87Improve() {
        return getRainbowValue("tbAndroidXSearch87Improve");
    }

    public static boolean isOutsideThemeStyleEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchOutsideThemeStyle");
    }

    public static boolean isOptHistoryViewEnabled() {
        return isRainbowEnabled("tbAndroidXSearchOptHistoryView");
    }

    public static boolean isSrpWeexCardRenderDegradeEnabled() {
        // A missing or non-numeric value falls back to 1, so this is on by default; "0" or any
        // other number, such as "2", turns it off.
        return getOrangeInt("enableSrpWeexCardRenderDegrade", 1) == 1;
    }

    public static boolean isSugRTFeatureEnabled() {
        // Same rule as the degrade switch: unset or unparsable means on.
        return getOrangeInt("enableSugRTFeature", 1) == 1;
    }

    public static boolean isFixProblemV2Enabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchFixProblemV2");
    }

    public static boolean isUseNewCityIdEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchUseNewCityId");
    }

    public static boolean isAsyncSrpExpoEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchAsyncSrpExpo");
    }

    public static boolean isFixSchemeFromMidToSrpEnabled() {
        return isRainbowEnabled("tbAndroidXSearchFixSchemeFromMidToSrp");
    }

    public static boolean isListHeadSkeletonEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchListHeadSkeleton");
    }

    public static boolean isOptListPullEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchOptListPull");
    }

    public static String getApmConfig() {
        return getRainbowValue("tbAndroidXSearchApmConfig");
    }

    public static String getSearch93Improve() {
        return getRainbowValue("tbAndroidXSearch93Improve");
    }

    public static String getWeexPerf() {
        return getRainbowValue("tbAndroidXSearchWeexPerf");
    }

    public static String getPredictMoreArea() {
        return getRainbowValue("tbAndroidXSearchPredictMoreArea");
    }

    public static boolean isOptRapidPopupEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchOptRapidPopup");
    }

    public static boolean isOptFpsEnabled() {
        return isConfigEnabledOrEmpty("tbAndroidXSearchOptFps");
    }

    public static boolean isEnsureSrpDelayLoad() {
        return isRainbowEnabled("tbAndroidXSearchEnsureSrpDelayLoad");
    }

    public static boolean isSrpReorderForceLimit10() {
        return isRainbowEnabled("tbAndroidXSearchSrpReorderForceLimit10");
    }

    public static boolean isOptEgg() {
        return isRainbowEnabled("tbAndroidXSearchOptEgg");
    }

    public static boolean isEnableListRoundCorner() {
        return isRainbowEnabled("tbAndroidXSearchListRoundCorner");
    }

    public static boolean isOptReorderDraw() {
        return isRainbowEnabled("tbAndroidXSearchOptReorderDraw");
    }

    public static boolean isLinkCheck() {
        return isRainbowEnabled("tbAndroidXSearchLinkCheck");
    }

    public static boolean isFilterArrow() {
        return isRainbowEnabled("tbAndroidXSearchFilterArrow");
    }

    public static boolean isOptTagNode() {
        return isRainbowEnabled("tbAndroidXSearchOptTagNode");
    }

    public static boolean isOptRapidSync() {
        return isRainbowEnabled("tbAndroidXSearchOptRapidSync");
    }

    public static boolean isShadowMod() {
        return isRainbowEnabled("tbAndroidXSearchShadowMod");
    }

    private static boolean isConfigEnabledOrEmpty(String configKey) {
        // 配置不存在或者配置是"enable"
        return (TextUtils.isEmpty(Rainbow.loadTestValueFromConfig(configKey)) || TextUtils.equals("enable", Rainbow.loadTestValueFromConfig(configKey)));
    }

    public static String getRainbowValue(String configKey) {
        return Rainbow.loadTestValueFromConfig(configKey);
    }

    private static boolean isRainbowEnabled(String configKey) {
        // TextUtils.equals accepts null, so an unset key gives false instead of throwing.
        return TextUtils.equals("enable", Rainbow.loadTestValueFromConfig(configKey));
    }

    public static int getOrangeInt(String key, int defaultValue) {
        // An empty key skips the lookup and returns the default directly.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // The empty-string default means a missing key and an empty value both reach the fallback
        // below.
        String value = OrangeConfig.getInstance().getConfig(CONFIG_NAME, key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                // Example: "5" gives 5, while "abc" or "1.5" throws NumberFormatException, which
                // is caught and printed, and the default is returned.
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getOrangeString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = OrangeConfig.getInstance().getConfig(CONFIG_NAME, key, "");
        // Turns null or empty into "", so callers always get a non-null string.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }
}
