/*
 * Wraps AltriaXTrace section calls for an ApplicationContext holder, so callers bracket work with
 * beginTrace and then endTrace.
 */
package me.ele.altriax.base;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.monitor.AppContextHolder;

public class AggregationTracer extends AppContextHolder<ApplicationContext> {
    private static transient IpChange $ipChange;
    /**
     * Read once at class initialization, from the VERBOSE loggability of the "aggregationTrace"
     * tag.
     */
    public static final boolean traceEnabled = Log.isLoggable("aggregationTrace", Log.VERBOSE);

    public AggregationTracer(@NonNull ApplicationContext context) {
        super(context);
    }

    public void beginTrace(@NonNull String message) {
        final IpChange $ipChange = AggregationTracer.$ipChange;
        // When the runtime reports support for this key, the call and its arguments go to
        // $ipChange and the trace body is skipped.
        if (AndroidInstantRuntime.support($ipChange, "83792")) {
            $ipChange.ipc$dispatch("83792", new Object[]{this, message});
            return;
        }
        AltriaXTrace.beginSection(message);
    }

    public void endTrace() {
        final IpChange $ipChange = AggregationTracer.$ipChange;
        // Same dispatch check as in beginTrace, with only the receiver forwarded.
        if (AndroidInstantRuntime.support($ipChange, "83801")) {
            $ipChange.ipc$dispatch("83801", new Object[]{this});
            return;
        }
        AltriaXTrace.endSection();
    }
}
