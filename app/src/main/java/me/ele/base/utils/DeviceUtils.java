package me.ele.base.utils;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device and this install under the names the home, shop and warlock code use:
 * the system bar support of {@link StatusBarUtils}, the ids of {@link AppUtils2},
 * {@link TtidUtils} and {@link DeviceInfoUtils}, and the maker of the phone.
 */
public class DeviceUtils {

    protected DeviceUtils() {
    }

    /** Whether content can lay out behind a translucent status bar. */
    public static boolean isImmersiveSupported() {
        return StatusBarUtils.isTranslucent();
    }

    public static boolean supportsImmersiveStatusBar() {
        return isImmersiveSupported();
    }

    public static boolean isImmersiveStatusBarSupported() {
        return isImmersiveSupported();
    }

    public static boolean supportsImmersiveBar() {
        return isImmersiveSupported();
    }

    public static boolean supportsTranslucentStatus() {
        return isImmersiveSupported();
    }

    public static boolean isTranslucentStatusSupported() {
        return isImmersiveSupported();
    }

    public static boolean isTranslucentStatusBar() {
        return isImmersiveSupported();
    }

    public static boolean isStatusBarTranslucent() {
        return isImmersiveSupported();
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    private static boolean isMaker(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(maker);
    }

    public static String getTtid() {
        return TtidUtils.getTtid();
    }

    /** The device id: the utdid of this install. */
    public static String getDeviceId(Context context) {
        return AppUtils2.getUtdid(context);
    }

    public static String getUtdid(Context context) {
        return AppUtils2.getUtdid(context);
    }

    public static String getOaid(Context context) {
        return DeviceInfoUtils.getOaid(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtils2.getVersionCode(context);
    }

    public static boolean isDebuggable(Context context) {
        return AppUtils2.isDebuggable(context);
    }

    /** The prefix of this device's cache keys: the device id and an underscore. */
    public static String getCachePrefix(Context context) {
        return getDeviceId(context) + "_";
    }
}
