/*
 * Logs through LineAwareDebugTree and also passes ERROR-priority entries that carry a throwable to
 * an ErrorCallback. Timber asks isLoggable before calling log, so VERBOSE and DEBUG entries are
 * dropped and only INFO and above reach log.
 */
package me.ele.base.utils.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorReportingTree extends LineAwareDebugTree {
    private static transient IpChange $ipChange;
    private ErrorCallback callback;

    static {
        ReportUtil.addClassCallTime(-1475559011);
    }

    public ErrorReportingTree(ErrorCallback callback2) {
        this.callback = callback2;
    }

    // VERBOSE (2) and DEBUG (3) messages are not logged
    protected boolean isLoggable(int priority) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57709") ? ((Boolean) ipChange.ipc$dispatch("57709", new Object[]{this, Integer.valueOf(priority)})).booleanValue() : (priority == 2 || priority == 3) ? false : true;
    }

    protected void log(int priority, String tag, String message, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57720")) {
            ipChange.ipc$dispatch("57720", new Object[]{this, Integer.valueOf(priority), tag, message, t});
            return;
        }
        super.log(priority, tag, message, t);
        // Priority 6 is Log.ERROR. The callback runs only after the normal log output, and only
        // when a throwable is present, so plain error messages are never reported. A null callback
        // turns reporting off.
        if (priority == 6 && this.callback != null && t != null) {
            this.callback.onError(message, t);
        }
    }
}
