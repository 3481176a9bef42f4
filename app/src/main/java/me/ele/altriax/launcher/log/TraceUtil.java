/*
 * Wraps platform trace sections so that they open and close only when LaunchTimeLog's trace gate
 * is on.
 */
package me.ele.altriax.launcher.log;

import android.os.Trace;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TraceUtil {

    private static transient IpChange $ipChange;

    public static void beginTrace(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154500")) {
            change.ipc$dispatch("154500", new Object[]{name});
        } else if (!LaunchTimeLog.isTraceEnabled()) {
        } else {
            // Each beginTrace that opens a section needs a matching endTrace on the same thread,
            // since the platform closes the calling thread's innermost open section.
            Trace.beginSection(name);
        }
    }

    public static void endTrace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154505")) {
            change.ipc$dispatch("154505", new Object[0]);
        } else if (!LaunchTimeLog.isTraceEnabled()) {
        } else {
            Trace.endSection();
        }
    }

    static {
        ReportUtil.addClassCallTime(-694629053);
    }
}
