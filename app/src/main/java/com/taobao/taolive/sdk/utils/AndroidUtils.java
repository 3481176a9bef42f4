package com.taobao.taolive.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Device helpers of the live SDK; the screen sizes come from the goods list's helpers. */
public class AndroidUtils extends com.taobao.taolivegoodlist.utils.AndroidUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the app was built debuggable. */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** A system property (as set with setprop on a debug device), or null when it can't be read. */
    public static String getPropsString(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
