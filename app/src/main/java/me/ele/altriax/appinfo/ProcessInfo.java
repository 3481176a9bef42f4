/*
 * Static helpers that classify the current process by comparing its name against the package name
 * or the fixed channel and wml names. Both names are looked up on first use and then cached.
 */
package me.ele.altriax.appinfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.AppUtils;

public class ProcessInfo {
    public final static String MAIN_PROCESS_NAME = "me.ele";
    public final static String CHANNEL_PROCESS_NAME = "me.ele:channel";
    public final static String WML_PROCESS_NAME = "me.ele:wml";
    private static String cachedPackageName;
    private volatile static String cachedProcessName;

    private ProcessInfo() {
    }

    /**
     * The main process is found by process name equal to package name, not by comparing with
     * MAIN_PROCESS_NAME.
     */
    public static boolean isMainProcess(@NonNull Context context) {
        return getPackageName(context).equals(getProcessName(context));
    }

    public static boolean isChannelProcess(@NonNull Context context) {
        return CHANNEL_PROCESS_NAME.equals(getProcessName(context));
    }

    /**
     * Substring match, so a name such as me.ele:wml2 also counts as a wml process.
     */
    public static boolean isWmlProcess(@NonNull Context context) {
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.contains(WML_PROCESS_NAME);
    }

    public static String getProcessName(@NonNull Context context) {
        // A null or empty cached name triggers a new lookup, so a failed lookup is retried on the
        // next call.
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = AppUtils.getMyProcessNameByAppProcessInfo(context);
        }
        return cachedProcessName;
    }

    public static String getPackageName(@NonNull Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }
}
