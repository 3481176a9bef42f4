/*
 * Detects once whether the current process runs as an isolated process and caches the answer.
 * isIsolated computes the flag under a lock on first use, and later calls return the stored value.
 * Detection asks Process.isIsolated by reflection and falls back to the UID range.
 */
package com.uc.sandboxExport.helper;

import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * An utility which is able to detect whether current process is running in isolate mode.
 */
public final class IsolatedProcess {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2027050504);
    }

    private static boolean isolated = false;
    private static boolean initialized = false;
    private static final Object lock = new Object();

    /**
     * Returns whether current process is running in isolate mode.
     */
    public static boolean isIsolated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189986")) {
            return ((Boolean) change.ipc$dispatch("189986", new Object[0])).booleanValue();
        }
        // Double-checked: the inner test keeps a second thread that waited on lock from running
        // detection again.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    isolated = detectIsolated();

                    initialized = true;
                }
            }
        }
        return isolated;
    }

    private static boolean detectIsolated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189992")) {
            return ((Boolean) change.ipc$dispatch("189992", new Object[0])).booleanValue();
        }
        try {
            // getDeclaredMethod finds the method even if it is not public. Any failure here,
            // including a null or non-Boolean result, drops through to the UID check.
            Method isIsolatedMethod = Process.class.getDeclaredMethod("isIsolated");
            if (isIsolatedMethod != null) {
                isIsolatedMethod.setAccessible(true);

                Object result = isIsolatedMethod.invoke(null);
                if (result != null && result instanceof Boolean) {
                    return (Boolean) result;
                }
            }
        } catch (Throwable e) {
            /*
             * Can not resolve this method for some reason, try to detect from Uid
             */
        }
        int uid = Process.myUid();
        // Reduces the UID to its per-user app id. For example, 1099005 % 100000 gives 99005, which
        // lies in the isolated range 99000 to 99999, so the result is true.
        uid %= 100000;
        return (uid >= 99000 && uid <= 99999);
    }
}
