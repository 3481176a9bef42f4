/*
 * Collects device facts: Android version, model, brand, language, Android id, a build fingerprint
 * string and CPU ABI. It also checks whether the running process is the app's main process.
 * Process lookup goes through the PrivacyApi wrapper and the Android id through PrivacyDevice. The
 * CPU ABI comes from BuildProp, a nested class that loads the whole getprop output into a
 * Properties table once, when the class is first used. A failure while reading the ABI is logged
 * and reported, and the result is an empty string.
 */
package me.ele.im.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.LogMsg;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class DeviceUtil {
    public static final String ARMEABI = "[armeabi]";
    public static final String ARMEABI_V7A = "[armeabi-v7a]";
    public static final String ARM64_V8A = "[arm64-v8a]";

    public static String getSDKVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 是否处于主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        // Returns false when no running process has this pid, since the name is then empty.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    private static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcessInfo = PrivacyApi.getRunningAppProcesses(manager);
        // Scans every entry without breaking, so the last entry with a matching pid wins.
        for (RunningAppProcessInfo process : runningAppProcessInfo) {
            if (process.pid == pid) {
                currentProcessName = process.processName;
            }
        }
        return currentProcessName;
    }

    private static String buildDeviceUUID(Context context) {
        String androidId = getAndroidId(context);

        // replace this known shared android id with a random value
        if ("9774d56d682e549c".equals(androidId)) {
            Random rand = new Random();
            // Because the replacement is random, the resulting UUID differs on each call for such
            // devices.
            androidId = Integer.toHexString(rand.nextInt()) + Integer.toHexString(rand.nextInt()) + Integer.toHexString(rand.nextInt());
        }
        // The Android id hash fills the high 64 bits and the build-info hash the low 64. Both are
        // 32-bit ints sign-extended to long.
        return new UUID(androidId.hashCode(), getBuildInfo().hashCode()).toString();
    }

    public static String getAndroidId(Context context) {
        return PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBuildInfo() {
        return android.os.Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE + "/" +
                Build.ID + "/" + Build.VERSION.INCREMENTAL;
    }

    public static String getCpuAbi() {
        String cpuAbi = "";

        try {
            // The key keeps its brackets because getprop prints lines such as
            // [ro.product.cpu.abi]: [arm64-v8a] and Properties.load splits at the colon. The value
            // also keeps its brackets, so it can match the ABI constants above.
            String property = BuildProp.get("[ro.product.cpu.abi]");
            if (property != null) {
                cpuAbi = property;
            }
        } catch (Throwable e) {
            // Any throwable, including an error raised by BuildProp's static initializer, is
            // logged and reported under DTCommonError instead of propagating.
            LogMsg.buildMsg("getCpuAbi", e).e().submit();
            EIMLogManager.getInstance().reportIMError("DTCommonError", null);
        }
        return cpuAbi;
    }

    /**
     * 当前机型是否合法
     *
     * @return
     */
    public static boolean checkAbiValid() {
        return true;
    }

    public static String getOSName() {
        return "Android";
    }

    public static class BuildProp {

        private static Properties properties = new Properties();

        private BuildProp() {
        }

        static {
            try {
                // Runs once per class load. An IOException leaves the table empty, so every get
                // then returns null.
                Process process = Runtime.getRuntime().exec("getprop");
                properties.load(process.getInputStream());
            } catch (IOException ignored) {
            }
        }

        public static String get(String key) {
            Object value = properties.get(key);
            // Returns null for an absent key. The type check guards the cast, since Properties can
            // hold non-string values.
            if (value instanceof String) {
                return (String) value;
            }
            return null;
        }

    }

}
