/*
 * Configures launch tracing and logging early in startup: it may allow app tracing, sets
 * force-enable on several launcher loggers from one build flag, and leaves a trace section open
 * for attachBaseContext.
 */
package me.ele.bootstrap;

import android.os.Trace;
import android.util.Log;

import java.lang.reflect.Method;

import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.flags.BuildFlags;

public class TraceInitializer {

  /**
   * Evaluated once at class load from whether the "systrace" tag is loggable at VERBOSE.
   */
  private static final boolean isSystraceEnabled = Log.isLoggable("systrace", Log.VERBOSE);

  public static void initAltriaXTrace() {
    TraceUtil.beginTrace("AltriaXTraceTask");
    boolean isAltriaXLog = BuildFlags.isAltriaxLog();
    if (isAltriaXLog || isSystraceEnabled) {
      try {
        // Trace.setAppTracingAllowed is hidden, so it is invoked reflectively
        Method forceEnabled = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
        forceEnabled.invoke(null, true);
      } catch (Throwable t) {
        // A failed reflective call is only printed; the loggers below are still configured.
        t.printStackTrace();
      }
    }

    AltriaLog.setForceEnabled(isAltriaXLog);
    LaunchTimeLog.setForceEnabled(isAltriaXLog);
    ObjectLogger.setForceEnabled(isAltriaXLog);
    DexLog.setScriptAltriaXLog(isAltriaXLog);
    TraceUtil.endTrace();
    // This section stays open when the method returns; it is not ended here.
    TraceUtil.beginTrace("ApplicationContext#attachBaseContext");
  }
}
