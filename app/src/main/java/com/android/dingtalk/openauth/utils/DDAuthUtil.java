package com.android.dingtalk.openauth.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Helpers of the open-auth module. */
public class DDAuthUtil {

    /** True when the given context's app is debuggable; false without a context. */
    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True when the app targets API 30 or later, where the hidden status-bar lookup is barred. */
    public static boolean isTarget30FeatureEnable(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= 30;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
