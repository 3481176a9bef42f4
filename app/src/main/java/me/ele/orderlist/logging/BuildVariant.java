/*
 * Reports whether the running application is debuggable by reading ApplicationInfo.flags and
 * keeping the answer in a static AtomicReference. isDebuggable fills the cache through
 * resolveDebuggable. It falls back to false whenever the flags could not be read.
 */
package me.ele.orderlist.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private static transient IpChange $ipChange;

    private static final String TAG = "BuildVariant";

    /**
     * Stays null until a read succeeds. A null result from resolveDebuggable leaves it empty, so
     * the lookup is tried again on the next call.
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    /**
     * Throws so that no instance can be made, even by reflection.
     */
    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    /**
     * 判断当前的application是否为开发版本
     * <p>目前的判断方式：{@link ApplicationInfo#FLAG_DEBUGGABLE}标志位为1</p>
     */
    public static boolean isDebuggable(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2062")) {
            return ((Boolean) change.ipc$dispatch("2062", new Object[]{context}))
                    .booleanValue();
        }
        // The get and set are separate steps, so two threads may both resolve before either stores
        // a value.
        if (debuggableCache.get() == null) {
            debuggableCache.set(resolveDebuggable(context));
        }
        // The second get is needed because the set above may have stored null, and null maps to
        // false.
        return debuggableCache.get() != null ? debuggableCache.get() : false;
    }

    @Nullable
    private static Boolean resolveDebuggable(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2071")) {
            return (Boolean) change.ipc$dispatch("2071", new Object[]{context});
        }
        Boolean boolValue;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                boolValue = null;
            } else {
                // Tests bit value 2 of flags: flags 3 gives true, flags 4 gives false.
                boolValue = ((info.flags & 2) != 0) ? true : false;
            }
        } catch (Throwable error) {
            // Any failure while reading the info, such as a null context, gives null instead of an
            // exception.
            boolValue = null;
            return boolValue;
        }
        return boolValue;
    }
}
