/*
 * Stand-in for the maker's network client SDK's Utils: helpers for the app and its process.
 */
package anet.channel.util;

import android.app.ActivityManager;
import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;

public final class Utils {

    private Utils() {
    }

    public static Context getAppContext() {
        return NetworkSdkSetting.getContext();
    }

    /**
     * In this stub this is fixed to false on any device, and getHarmonyVersion is fixed to an
     * empty string.
     */
    public static boolean isHarmonyOS() {
        return false;
    }

    public static String getHarmonyVersion() {
        return "";
    }

    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getMainProcessName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
