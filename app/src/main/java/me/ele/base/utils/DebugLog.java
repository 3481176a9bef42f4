/*
 * A logging gate that forwards messages only once the app is known to be debuggable. Every log
 * method first calls checkDebuggable. The first time TLogInitializer's init state reads 2, that
 * method copies its debuggable flag into a static field and then stops checking; until then,
 * messages are dropped. Debug, warn and verbose messages go to LogUtil2 at verbose, error and info
 * level respectively, and errors go to android.util.Log with their throwable.
 */
package me.ele.base.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLogInitializer;

import me.ele.base.log.LogUtil2;

public class DebugLog {
    private static transient IpChange $ipChange;

    /**
     * Stays false, so nothing is logged, until checkDebuggable has read the real flag.
     */
    private static boolean debuggable;
    /**
     * Set once the flag is read; after that the flag is never refreshed for the life of the
     * process.
     */
    private static volatile boolean initialized;

    public static void logDebug(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70516")) {
            ipChange.ipc$dispatch("70516", new Object[]{tag, content});
            return;
        }
        checkDebuggable();
        if (debuggable) {
            LogUtil2.verbose(tag, content);
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70520")) {
            ipChange.ipc$dispatch("70520", new Object[]{tag, msg, tr});
            return;
        }
        checkDebuggable();
        if (debuggable) {
            Log.e(tag, msg, tr);
        }
    }

    private static void checkDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70525")) {
            ipChange.ipc$dispatch("70525", new Object[0]);
            return;
        }
        // Until the init state reads 2, each call checks again, so early log calls are dropped
        // rather than queued.
        if (!initialized && TLogInitializer.getInstance().getInitState() == 2) {
            debuggable = TLogInitializer.getInstance().isDebugable();
            initialized = true;
        }

    }

    public static void logWarn(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70522")) {
            ipChange.ipc$dispatch("70522", new Object[]{tag, content});
            return;
        }
        checkDebuggable();
        if (debuggable) {
            LogUtil2.error(tag, content);
        }
    }

    public static void logVerbose(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70528")) {
            ipChange.ipc$dispatch("70528", new Object[]{tag, content});
            return;
        }
        checkDebuggable();
        if (debuggable) {
            LogUtil2.info(tag, content);
        }
    }

    public static void log(String tag, String content) {
        // Same as logDebug.
        logDebug(tag, content);
    }
}
