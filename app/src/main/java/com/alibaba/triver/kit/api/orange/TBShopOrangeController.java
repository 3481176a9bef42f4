package com.alibaba.triver.kit.api.orange;

import com.alibaba.fastjson.JSONArray;

import com.alibaba.ariver.app.api.App;

public class TBShopOrangeController {

    public static boolean changeCanPushQuickChat() { return false; }

    public static boolean enableNSR(App p0) { return false; }

    public static boolean enableTemplateSnapshotJs() { return false; }

    public static int getTemplateShopFetchRetryCount() { return 0; }

    public static Object getResourceTimeOutDowngradeWeexShopDuration(int p0) { return null; }

    public static Object getRuntimeTimeOutDowngradeWeexShopDuration(int p0) { return null; }

    public static boolean shopCanDowngrade() { return false; }

    public static String getDowngradeShopUrl() { return null; }

    public static Object getShopPageDataAndWeexModuleCacheTimeByMinute() { return null; }

    public static boolean openMtopShopFetchCache() { return false; }

    public static Object getShopFetchCacheTimeByMinute() { return null; }

    public static JSONArray getShopUrlHashParam() { return null; }

    public static boolean isComponentJsPreRelease() { return false; }
}
