/*
 * Each public method reads one setting afresh through the IConfigProxy registered with RVProxy,
 * with no caching, so a changed setting counts from the next call. The reads go through helpers:
 * config gives the raw string, flag a boolean, number a long with a fallback, and list a JSON
 * array that listed searches. The class keeps no state, so calls need no order; with no proxy
 * registered every flag is off, every number is its default and every list is null.
 */
package com.alibaba.triver.kit.api.orange;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

/**
 * The container's switches, read from the "triver_common_config" settings group under the
 * switch's own name. A switch that is not set is off; a list that is not set is empty.
 */
public class TROrangeController {
    private static final String TAG = "TROrangeController";
    private static final String GROUP = "triver_common_config";

    /**
     * Passes null as the default, so an unset name and a missing proxy both give null; callers
     * treat null as not set.
     */
    private static String config(String name) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        return proxy == null ? null : proxy.getConfigsByGroupAndName(GROUP, name, null);
    }

    /**
     * Only the text "true", in any letter case, turns a switch on; "1", "yes" or surrounding
     * spaces leave it off, and null is off because equalsIgnoreCase(null) is false.
     */
    private static boolean flag(String name) {
        return "true".equalsIgnoreCase(config(name));
    }

    /**
     * Empty and unset fall back to the default, and text that is no whole number is logged and
     * also gives the default; so " 5000 " gives 5000 while "5s" or "1.5" gives defaultValue.
     */
    private static long number(String name, long defaultValue) {
        String value = config(name);
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            RVLogger.e(TAG, name + " is no number: " + value, e);
            return defaultValue;
        }
    }

    /** The JSON array set under the name; null when it is not set or does not parse. */
    private static JSONArray list(String name) {
        String value = config(name);
        if (TextUtils.isEmpty(value)) return null;
        try {
            return JSONArray.parseArray(value);
        } catch (Exception e) {
            RVLogger.e(TAG, name + " json parse error", e);
            return null;
        }
    }

    /** True when the list holds the value, or "*" to mean everyone. */
    private static boolean listed(String name, String value) {
        JSONArray array = list(name);
        // A null value never matches, even when the list holds "*", so an absent app or appId is
        // never listed. contains compares by equals, so a number 123 in the array does not match
        // the string "123".
        return array != null && value != null && (array.contains(value) || array.contains("*"));
    }

    /**
     * This and the other no-argument boolean getters return flag for a setting named exactly like
     * the method, so each is off unless set to "true".
     */
    public static boolean enableAppX2OnVerifyErrorAutoRemove() {
        return flag("enableAppX2OnVerifyErrorAutoRemove");
    }

    public static boolean enableT2PaintUpload() {
        return flag("enableT2PaintUpload");
    }

    /**
     * Lets the per-app checks below accept a null App; the null then reaches listed, which answers
     * false.
     */
    private static String appIdOf(App app) {
        return app == null ? null : app.getAppId();
    }

    public static boolean enableUseSystemLocation() {
        return flag("enableUseSystemLocation");
    }

    public static boolean drowngradeSyncCdnRequest() {
        return flag("drowngradeSyncCdnRequest");
    }

    public static boolean closeAppInfoParamsOptimization() {
        return flag("closeAppInfoParamsOptimization");
    }

    public static boolean enableRenderUACache() {
        return flag("enableRenderUACache");
    }

    public static boolean enablePrefetchQueryFix() {
        return flag("enablePrefetchQueryFix");
    }

    public static boolean replacePlaceHolder() {
        return flag("replacePlaceHolder");
    }

    public static boolean closeRevertHttpCookie() {
        return flag("closeRevertHttpCookie");
    }

    public static boolean closeMemoryMonitor() {
        return flag("closeMemoryMonitor");
    }

    public static boolean enablePriAdd() {
        return flag("enablePriAdd");
    }

    public static boolean closeOpenProxy() {
        return flag("closeOpenProxy");
    }

    public static boolean enableAddToDesktop() {
        return flag("enableAddToDesktop");
    }

    public static boolean enableNewGlobalMenuInPri() {
        return flag("enableNewGlobalMenuInPri");
    }

    public static boolean disableEmbedWebReloadPage() {
        return flag("disableEmbedWebReloadPage");
    }

    public static boolean enableGetFileInfoUrlCheck() {
        return flag("enableGetFileInfoUrlCheck");
    }

    public static boolean uploadPerCheck() {
        return flag("uploadPerCheck");
    }

    public static boolean enableNetworkApiPermissionCallback() {
        return flag("enableNetworkApiPermissionCallback");
    }

    public static boolean enableNativeShopUseCommonRenderPreload() {
        return flag("enableNativeShopUseCommonRenderPreload");
    }

    public static boolean enableBasicRenderPreload() {
        return flag("enableBasicRenderPreload");
    }

    public static boolean enableNewExecutor() {
        return flag("enableNewExecutor");
    }

    public static boolean enableWVJSBridgeEnable() {
        return flag("enableWVJSBridgeEnable");
    }

    public static boolean closeAppxUpdate() {
        return flag("closeAppxUpdate");
    }

    public static boolean closeAppxNGUpdate() {
        return flag("closeAppxNGUpdate");
    }

    public static boolean enableWorkerCodePreload() {
        return flag("enableWorkerCodePreload");
    }

    public static boolean enableBasicWorkerPreload() {
        return flag("enableBasicWorkerPreload");
    }

    public static boolean enableBasicNGWorkerPreload() {
        return flag("enableBasicNGWorkerPreload");
    }

    public static boolean enableBasicNGRenderPreload() {
        return flag("enableBasicNGRenderPreload");
    }

    public static boolean renderPreloadDoNotUseSuperRequest() {
        return flag("renderPreloadDoNotUseSuperRequest");
    }

    public static boolean closeWidgetFrameworkPreload() {
        return flag("closeWidgetFrameworkPreload");
    }

    public static boolean enableShopPluginPKGPreloadByAppInfoUpdate() {
        return flag("enableShopPluginPKGPreloadByAppInfoUpdate");
    }

    public static boolean closeAppLimit() {
        return flag("closeAppLimit");
    }

    public static boolean enableRemoveZCache() {
        return flag("enableRemoveZCache");
    }

    public static boolean shouldLoadFCanvasJSIPlugin() {
        return flag("shouldLoadFCanvasJSIPlugin");
    }

    public static boolean closeAppInfoUpdateOptimization() {
        return flag("closeAppInfoUpdateOptimization");
    }

    public static boolean enableMultiProcessCodeOpt() {
        return flag("enableMultiProcessCodeOpt");
    }

    public static boolean brandZoneInMainProcess() {
        return flag("brandZoneInMainProcess");
    }

    public static boolean enableRaxWidget() {
        return flag("enableRaxWidget");
    }

    /** True for the apps in the "useNativeInput" list. */
    public static boolean useNativeInput(App app) {
        return listed("useNativeInput", appIdOf(app));
    }

    /** True for the apps in the "blockAppXNGWorkerPreload" list. */
    public static boolean blockAppXNGWorkerPreload(App app) {
        return listed("blockAppXNGWorkerPreload", appIdOf(app));
    }

    /** True for the apps in the "enableJSIWorkerByAppIdAndTemplateId" list. */
    public static boolean enableJSIWorkerByAppIdAndTemplateId(App app) {
        return listed("enableJSIWorkerByAppIdAndTemplateId", appIdOf(app));
    }

    /** True for the apps in the "useTBVideoSDK" list. */
    public static boolean useTBVideoSDK(App app) {
        return listed("useTBVideoSDK", appIdOf(app));
    }

    /** True for the apps in the "enablePrefetchJs" list. */
    public static boolean enablePrefetchJs(App app) {
        return listed("enablePrefetchJs", appIdOf(app));
    }

    /**
     * These take the appId itself and read lists whose names differ from the method, here
     * storageCacheBlockList.
     */
    public static boolean isStorageCacheBlock(String appId) {
        return listed("storageCacheBlockList", appId);
    }

    public static boolean enableLandScape(String appId) {
        return listed("landScapeList", appId);
    }

    /** True for the apps in the "enableRenderPreload" list, by appId or by the template they use. */
    public static boolean enableRenderPreload(String appId, String templateId) {
        // Reads and parses the list up to twice: with appId "a1", templateId "t1" and the list
        // ["t1"], the first check fails and the second returns true.
        return listed("enableRenderPreload", appId) || listed("enableRenderPreload", templateId);
    }

    /** True when this phone's model is in the "preloadDeviceBlackList" list. */
    public static boolean isThisDeviceInPreloadBlackList() {
        // Build.MODEL is compared exactly, so the letter case and spacing in the list must match
        // the device's model string.
        return listed("preloadDeviceBlackList", Build.MODEL);
    }

    /**
     * Returns null, not an empty array, when the setting is unset or fails to parse, so callers
     * must check for null before iterating.
     */
    public static JSONArray getPHAEventWhiteList() {
        return list("phaEventWhiteList");
    }

    public static JSONArray getPkgPreloadList() {
        return list("pkgPreloadList");
    }

    /**
     * The raw setting string, null when unset; any parsing is left to the caller.
     */
    public static String getAppXOrangeConfig() {
        return config("appxOrangeConfig");
    }

    /**
     * Maps an unset setting to "" so callers can test for emptiness without a null check; a set
     * value is returned untrimmed.
     */
    public static String perfDebugSocketUrl() {
        String url = config("perfDebugSocketUrl");
        return url == null ? "" : url;
    }

    /**
     * Unlike perfDebugSocketUrl, this returns null when unset.
     */
    public static String perfDebugBlackList() {
        return config("perfDebugBlackList");
    }

    /**
     * Defaults to 0. The cast narrows the long, so a setting of 4294967296 turns into 0 and
     * 2147483648 into -2147483648.
     */
    public static int waitUCInitTime() {
        return (int) number("waitUCInitTime", 0);
    }

    /**
     * Defaults to 0 when unset or unparsable; a negative number parses and is returned as it is.
     */
    public static long getMtopCacheTimeoutBySecond() {
        return number("mtopCacheTimeoutBySecond", 0);
    }

    /**
     * Defaults to 3000 when unset, empty or not a whole number.
     */
    public static long getZCacheTimeout() {
        return number("zcacheTimeout", 3000);
    }

    /**
     * Same 3000 fallback as getZCacheTimeout, read from its own setting.
     */
    public static long getAppLimitWaitMillis() {
        return number("appLimitWaitMillis", 3000);
    }

    /**
     * Defaults to 10000 and is narrowed to int like waitUCInitTime.
     */
    public static int getLocationTimeout() {
        return (int) number("locationTimeout", 10000);
    }
}
