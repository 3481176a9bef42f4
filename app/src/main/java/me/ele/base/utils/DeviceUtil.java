package me.ele.base.utils;

import android.content.Context;
import android.os.Build;

import me.ele.base.BaseApplication;

/** Facts about the device and this install under the name some views use; see {@link DeviceUtils}. */
public class DeviceUtil extends DeviceUtils {

    protected DeviceUtil() {
    }

    public static String getVersionName(Context context) {
        return AppUtils2.getVersionName(context);
    }

    public static String getVersionName() {
        return getVersionName(BaseApplication.get());
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
