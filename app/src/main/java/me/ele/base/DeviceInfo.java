package me.ele.base;

import android.content.Context;
import android.os.Build;

import me.ele.base.utils.AppUtils2;

/**
 * The device and app part of a user agent: brand, model, Android version, and the app's package
 * and version, e.g. "Google Pixel 7; Android 14; me.ele 12.10.68".
 */
public class DeviceInfo {

    protected DeviceInfo() {
    }

    public static String get(Context context) {
        return Build.BRAND + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; "
                + context.getPackageName() + " " + AppUtils2.getVersionName(context);
    }

    public static String from(Context context) {
        return get(context);
    }

    public static String getInfo(Context context) {
        return get(context);
    }
}
