/*
 * Static logging helpers that write to LogUtil2 under one tag, but only while DEBUG is set. Logi
 * and dealException both fall back on Loge for error output. dealException can also rethrow the
 * reported failure when THROW is set.
 */
package com.taobao.tbhudongbase.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public final class HDLog {
    private static transient IpChange $ipChange;
    /**
     * Mutable global switch; when it is false, Logi and Loge write nothing.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "";
    /**
     * When true, dealException wraps and rethrows what it logs, so callers such as
     * AppVersion.isValidAppVersion propagate a RuntimeException instead of returning false.
     */
    public static boolean THROW = false;

    private HDLog() {
    }

    public static void Logi(String info, Object... args) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "")) {
            try {
                if (DEBUG) {
                    // String.format runs only when args are given, so a message with a literal "%"
                    // and no args is logged as is; a bad format string is caught and reported
                    // through Loge.
                    LogUtil2.i(TAG, args.length != 0 ? String.format(info, args) : info);
                }
            } catch (Throwable e) {
                Loge("log.error.e=" + e.toString() + e.getMessage());
            }
        } else {
            change.ipc$dispatch("", new Object[]{info, args});
        }
    }

    public static void Loge(String info) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "")) {
            try {
                if (DEBUG) {
                    LogUtil2.e(TAG, info);
                }
            } catch (Throwable e) {
                // Loge ends the chain, so its own failures go to printStackTrace instead of back
                // into logging.
                e.printStackTrace();
            }
        } else {
            change.ipc$dispatch("", new Object[]{info});
        }
    }

    public static void dealException(String info, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{info, throwable});
            return;
        }
        // This is logged whatever THROW holds, before any rethrow.
        Loge(info + "\nstack:" + Log.getStackTraceString(throwable));
        if (THROW) {
            throw new RuntimeException(throwable);
        }
    }
}
