/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * and caching the first definite answer in a static AtomicReference. checkDebuggable returns null
 * when the flags cannot be read. isDebuggable then answers false without caching, so a later call
 * tries again.
 */
package me.ele.echeckout.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private static transient IpChange $ipChange;

    private static final String TAG = "BuildVariant";

    static {
        ReportUtil.addClassCallTime(1321223292);
    }

    /**
     * Holds null until a lookup succeeds, then TRUE or FALSE for the life of the process.
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    private BuildVariant() {
        // Throwing here stops instantiation even through reflection.
        throw new UnsupportedOperationException("BuildVariant");
    }

    public static boolean isDebuggable(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24191")) {
            return (Boolean) change.ipc$dispatch("24191", new Object[]{context});
        }
        if (debuggableCache.get() == null) {
            // A null result leaves the cache empty; get and set are separate steps, so concurrent
            // first calls may each run checkDebuggable.
            debuggableCache.set(checkDebuggable(context));
        }
        return debuggableCache.get() != null ? debuggableCache.get() : false;
    }

    @Nullable
    private static Boolean checkDebuggable(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24208")) {
            return (Boolean) change.ipc$dispatch("24208", new Object[]{context});
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (null == info) {
                return null;
            } else {
                // Bit test: flags with the FLAG_DEBUGGABLE bit set yield true, whatever other bits
                // are present.
                return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
