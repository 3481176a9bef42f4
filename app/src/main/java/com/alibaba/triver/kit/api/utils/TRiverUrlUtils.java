package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;

public class TRiverUrlUtils {

    public static boolean isShop(App p0) { return false; }

    public static boolean isRemoteX(Page p0) { return false; }

    public static String getUrl(App p0) { return null; }

    public static String getUrlParamByKey(App p0, String p1) { return null; }

    public static boolean isOpenNSR(App p0) { return false; }

    public static String getUrlParams(App p0) { return null; }

    public static boolean isNativeShop(App p0) { return false; }

    public static boolean isShopByAppModel(AppModel p0) { return false; }

    public static Object isNativeShopByAppModel(AppModel p0) { return null; }

    public static boolean isDebugFramework(App p0) { return false; }
}
