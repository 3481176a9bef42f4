package me.ele.base.utils;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.testlog.AutoTestMode;

/**
 * The app facts of AppUtils2 under the name most callers use, with the channel, ttid, PPE, test
 * mode and camera checks they also ask for.
 */
public final class AppUtils {

    /** The online app key, the one AppUtils2 holds. */
    public static final String APP_KEY_ONLINE = AppUtils2.APP_KEY_ONLINE;

    /** The base (daily) environment app key of AppUtils2. */
    public static final String APP_KEY_BASE = AppUtils2.APP_KEY_BASE;

    /** The pre-release environment app key of AppUtils2. */
    public static final String APP_KEY_PPE = AppUtils2.APP_KEY_PPE;

    private AppUtils() {
    }

    public static String getAppKey() {
        return AppUtils2.getAppKey();
    }

    public static Application getApplication() {
        return AppUtils2.getApplication();
    }

    public static String getUserAgent() {
        return AppUtils2.getUserAgent();
    }

    public static String getUtdid(Context context) {
        return AppUtils2.getUtdid(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils2.getVersionName(context);
    }

    public static boolean isAppInBackground() {
        return AppUtils2.isAppInBackground();
    }

    public static boolean isAtLeastLollipop() {
        return AppUtils2.isAtLeastLollipop();
    }

    public static boolean isDebuggable(Context context) {
        return AppUtils2.isDebuggable(context);
    }

    public static boolean isProduction() {
        return AppUtils2.isProduction();
    }

    public static boolean isPpeEnv() {
        return AppUtils2.isPpe();
    }

    public static String getChannel() {
        return ChannelInfo.getChannel(BaseApplication.get());
    }

    public static String getTtid() {
        return TtidUtils.getTtid();
    }

    /**
     * An automated-test run: debug builds, or a build whose BuildConfig sets AUTO_TEST.
     */
    public static boolean isTestMode() {
        return AutoTestMode.isAutoTest();
    }

    /**
     * True when a device policy has disabled the camera.
     */
    public static boolean isCameraBlocked() {
        Context context = BaseApplication.get();
        DevicePolicyManager dpm = context == null ? null
                : (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.getCameraDisabled(null);
    }
}
