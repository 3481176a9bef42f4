package com.alibaba.triver.kit.api.utils;

import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;

public class TRiverUrlUtils {

    public static boolean isShop(App p0) { return false; }

    public static boolean isRemoteX(Page p0) { return false; }

    /** The URL the app was started with, or null without an app. */
    public static String getUrl(App p0) { return p0 == null ? null : p0.getStartUrl(); }

    /** A query parameter of the start URL, or null when the URL or the parameter is missing. */
    public static String getUrlParamByKey(App p0, String p1) {
        String url = getUrl(p0);
        return url == null || p1 == null ? null : Uri.parse(url).getQueryParameter(p1);
    }

    public static boolean isOpenNSR(App p0) { return false; }

    /** The query string of the start URL, or null when there is none. */
    public static String getUrlParams(App p0) {
        String url = getUrl(p0);
        return url == null ? null : Uri.parse(url).getEncodedQuery();
    }

    public static boolean isNativeShop(App p0) { return false; }

    public static boolean isShopByAppModel(AppModel p0) { return false; }

    public static boolean isNativeShopByAppModel(AppModel p0) { return false; }

    public static boolean isDebugFramework(App p0) { return false; }
}
