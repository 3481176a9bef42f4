/*
 * Forwards the start and end of named trace sections to TraceUtil and exposes a flag taken from
 * the "aggregationTrace" log level.
 */
package me.ele.altriax.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.log.TraceUtil;

public class TraceStarter extends AppContextHolder<ApplicationContext> {
    /**
     * Computed once at class load, so later log-level changes do not update it.
     */
    public static final boolean traceEnabled = Log.isLoggable("aggregationTrace", Log.VERBOSE);

    public TraceStarter(@NonNull ApplicationContext context) {
        super(context);
    }

    public void traceMessage(@NonNull String tag) {
        TraceUtil.beginTrace(tag);
    }

    public void end() {
        TraceUtil.endTrace();
    }
}
