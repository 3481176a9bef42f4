/*
 * Applies start-up trace and log switches: under a trace section it turns on app tracing when a
 * build flag or the "systrace" log tag asks for it, then passes the flags on to the launcher log
 * classes. Finally it opens an attachBaseContext section that stays open after run returns.
 */
package me.ele.startup2;

import android.os.Trace;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.flags.BuildFlags;

import p.r.o.x.y.PrivacyApi;

public class TraceStartup {
    private static transient IpChange $ipChange;
    /**
     * Read once when the class loads; level 2 is Log.VERBOSE, so the tag must be loggable at
     * verbose.
     */
    private static final boolean systraceEnabled = Log.isLoggable("systrace", 2);

    public static void run() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100021")) {
            AltriaXTrace.beginSection("AltriaXTraceTask");
            boolean forceLog = BuildFlags.isAltriaxLog();
            // App tracing is enabled only when forced by the build flag or allowed by the tag; a
            // failure just prints its stack trace and start-up goes on.
            if (forceLog || systraceEnabled) {
                try {
                    // Trace.setAppTracingAllowed is hidden, so it is reached via reflection
                    PrivacyApi.invoke(Trace.class.getDeclaredMethod("setAppTracingAllowed", Boolean.TYPE), null, true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            AltriaXLog.setScriptAltriaXLog(forceLog);
            AltriaXLaunchTime.setScriptAltriaXLog(BuildFlags.isAltriaxLaunchtimeLog());
            ObjectLogger.setForceEnabled(forceLog);
            DexLog.setScriptAltriaXLog(forceLog);
            AltriaXTrace.endSection();
            // Not closed here, so it stays open after run returns until some later endSection
            // call.
            AltriaXTrace.beginSection("ApplicationContext#attachBaseContext");
        } else {
            ipChange.ipc$dispatch("100021", new Object[0]);
        }
    }
}
