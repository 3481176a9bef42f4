/*
 * Sets the trace and log switches at launch inside its own trace section. It then opens a second
 * section, for attachBaseContext, and leaves it open for later code to end.
 */
package me.ele.startup;

import android.os.Trace;
import android.util.Log;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.procedure.ProcedureStore;
import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.device.BuildFlags;

import p.r.o.x.y.PrivacyApi;

public class TracingInitializer {

    /**
     * Read once at class load, from the systrace tag at VERBOSE level.
     */
    private static final boolean SYSTRACE_ENABLED = Log.isLoggable("systrace", Log.VERBOSE);

    public static void beginTracing() {
        AltriaXTrace.beginSection("AltriaXTraceTask");
        boolean isAltriaxLog = BuildFlags.isAltriaxLog();
        // App tracing is allowed by reflecting on Trace.setAppTracingAllowed when either the build
        // flag or the systrace property is on. Any failure is printed and launch continues.
        if (isAltriaxLog || SYSTRACE_ENABLED) {
            try {
                PrivacyApi.invoke(Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class),
                        null, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // One build flag drives logging in three modules, while launch-time logging has its own
        // flag.
        AltriaXLog.setScriptAltriaXLog(isAltriaxLog);
        AltriaXLaunchTime.setScriptAltriaXLog(BuildFlags.isAltriaxLaunchtimeLog());
        ProcedureStore.setAltriaXLog(isAltriaxLog);
        DexLog.setScriptAltriaXLog(isAltriaxLog);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("ApplicationContext#attachBaseContext");
    }
}
