/*
 * Static helpers for app-wide information, mostly declared native and implemented outside Java.
 * The static initializer runs a loader call with a fixed name when the class is first used, so it
 * runs before any native method can be reached. getApplicationContext is the one method written in
 * Java. It reads the current Application through reflection and caches it in a shared static
 * field, so later calls return the same object without reflecting again.
 */
package me.ele.quicksparrow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.lang.reflect.Method;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

public class FoundationUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context CONTEXT;

    private static final float LONG_SCREENSHOT_ASPECT_RATIO = 2.5F;
    private static String pkgName;
    private static String verName;
    private static int verCode = Integer.MIN_VALUE;

    static {
        // If this call throws, class initialization fails, and every later use of FoundationUtil
        // fails with it.
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static Map<String, String> parseQuery(String query);


    /**
     * 是否为长截屏
     */
    public native static boolean isLongScreenshot(String path);

    /**
     * 是否为小米手机
     */
    public native static boolean isXiaomiDevice();

    /**
     * 将byte[]转成字符串
     */
    public native static String convertByteToString(byte[] bytes);

    /**
     * 获取当前Activity
     */
    public native static Activity getCurrentActivity();

    /**
     * 获取App包名
     */
    public native static String getPackageName();

    /**
     * 获取App版本Code
     */
    public native static int getVersionCode();

    /**
     * 获取App版本Name
     */
    public native static String getVersionName();

    /**
     * 获取App DeviceId
     */
    public native static String getELEFoundationDeviceID();

    /**
     * app安装包大小
     */
    public native static String getApkSizeInMB(Context context);

    /**
     * app appId
     */
    public native static String getAppId();

    public native static boolean isAccessibilitySettingsOn(Context mContext);

    public static Context getApplicationContext() {
        if (CONTEXT != null) {
            return CONTEXT;
        }
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            // Receiver and arguments are null because currentApplication is static. A null result
            // leaves the cache empty, so the next call tries again.
            CONTEXT = (Context) PrivacyApi.invoke(method, null, null);
        } catch (Exception e) {
            // Any failure returns null and caches nothing, so callers must handle a null context.
            return null;
        }
        return CONTEXT;
    }
}
