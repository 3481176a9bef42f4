/*
 * Forwards trace section markers to AltriaXTrace from an object tied to an ApplicationContext;
 * each beginTrace call should be matched by a later endTrace.
 */
package me.ele.altriax.hook;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.common.AltriaXTrace;

public class TraceHelper extends ContextHolder<ApplicationContext> {

    /**
     * Fixed once when the class loads: true only if the aggregationTrace tag is loggable at
     * VERBOSE.
     */
    public static final boolean TRACE_ENABLED = Log.isLoggable("aggregationTrace", Log.VERBOSE);

    public TraceHelper(@NonNull ApplicationContext context) {
        super(context);
    }

    public void beginTrace(@NonNull String section) {
        AltriaXTrace.beginSection(section);
    }

    public void endTrace() {
        AltriaXTrace.endSection();
    }
}
