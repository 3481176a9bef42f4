/*
 * Identifies which of the app's processes the code runs in by comparing the current process name
 * with the package name or fixed names. getProcessName fetches the name through AppUtils and keeps
 * the first non-empty result in a volatile static field shared by the three predicates.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.AppUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ProcessUtils2 {
    private static transient IpChange $ipChange;

    /**
     * A fixed full name; unlike the check in isLoadDexProcess, it does not follow
     * ctx.getPackageName().
     */
    private static final String channelProcessName = "me.ele:channel";
    private static volatile String cachedProcessName;


    private ProcessUtils2() {
    }

    public static boolean isMainProcess(Context ctx) {
        if (AndroidInstantRuntime.support($ipChange, "70546")) {
            return (Boolean) $ipChange.ipc$dispatch("70546", new Object[]{ctx});
        }
        // The main process is named exactly after the package; a null name compares unequal and
        // gives false.
        return ctx.getPackageName().equals(getProcessName(ctx));
    }

    public static boolean isChannelProcess(Context ctx) {
        if (AndroidInstantRuntime.support($ipChange, "70538")) {
            return (Boolean) $ipChange.ipc$dispatch("70538", new Object[]{ctx});
        }
        return channelProcessName.equals(getProcessName(ctx));
    }

    public static String getProcessName(Context ctx) {
        if (AndroidInstantRuntime.support($ipChange, "70533")) {
            return (String) $ipChange.ipc$dispatch("70533", new Object[]{ctx});
        }
        // A null or empty name is not treated as cached, so a failed lookup is retried on the next
        // call; concurrent callers may each look up and each write their result.
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = AppUtils.getMyProcessNameByAppProcessInfo(ctx);
        }
        return cachedProcessName;
    }

    /**
     * Whether the current process is the app's ":eleme_load_dex" process.
     */
    public static boolean isLoadDexProcess(Context ctx) {
        if (AndroidInstantRuntime.support($ipChange, "70542")) {
            return (Boolean) $ipChange.ipc$dispatch("70542", new Object[]{ctx});
        }
        String proName = getProcessName(ctx);
        String loadDexProName = ctx.getPackageName() + ":eleme_load_dex";
        // For package "me.ele", only "me.ele:eleme_load_dex" matches; the null check keeps a
        // failed lookup false.
        return proName != null && proName.equals(loadDexProName);
    }
}
