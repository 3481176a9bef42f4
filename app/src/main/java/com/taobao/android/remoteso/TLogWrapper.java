/*
 * Forwards log messages through reflection to a static logTrace(String) method on a bridge class
 * that may be absent at runtime. The class is looked up once in the static initializer; if that
 * fails, sTLogClz stays null and every later call prints a notice to standard error instead.
 * Failures inside log are swallowed, so logging never throws to its caller.
 */
package com.taobao.android.remoteso;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TLogWrapper {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;
    private static final String CLZ_NAME = "com.taobao.android.remoteso.tbadapter.util.RSOApiBridgeUtils";
    @Nullable
    private static Clzz sTLogClz;

    static {
        try {
            // Catching Throwable covers ClassNotFoundException and errors raised while linking or
            // initializing the bridge class.
            sTLogClz = new Clzz(CLZ_NAME);
        } catch (Throwable ignored) {
        }
    }

    public static void log(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142482")) {
            ipChange.ipc$dispatch("142482", new Object[]{msg});
            return;
        }
        try {
            if (sTLogClz == null) {
                System.err.println(CLZ_NAME + " not found, ignore this call");
                return;
            }
            // The null caller means logTrace is called as a static method.
            sTLogClz.invokeMethodOnObject("logTrace", new Class[]{String.class}, null, new Object[]{msg});
        } catch (Throwable ignored) {
        }
    }
}
