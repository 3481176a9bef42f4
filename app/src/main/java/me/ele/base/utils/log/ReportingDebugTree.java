/*
 * Timber tree that prints through StackTagDebugTree and drops VERBOSE and DEBUG messages. It hands
 * error-level messages that carry a throwable to an ErrorCallback supplied at construction.
 */
package me.ele.base.utils.log;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ReportingDebugTree extends StackTagDebugTree {

    private static transient IpChange $ipChange;
    private ErrorCallback errorCallback;

    public ReportingDebugTree(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    protected void log(int maybePriority, String tag, String message, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70648")) {
            ipChange.ipc$dispatch("70648", new Object[]{this, maybePriority, tag, message, t});
        } else {
            // Printing happens before the callback, so the message is already in logcat even if
            // onError throws.
            super.log(maybePriority, tag, message, t);

            if (maybePriority == Log.ERROR) {
                // ERROR entries without a throwable, and all entries when errorCallback is null,
                // are only printed. WARN and ASSERT never reach the callback.
                if (errorCallback != null && t != null) {
                    errorCallback.onError(message, t);
                }
            }
        }
    }

    /**
     * 重写这个方法，不输出 verbose 和 debug 级别的日志
     */
    @Override
    protected boolean isLoggable(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70638")) {
            return ((Boolean) ipChange.ipc$dispatch("70638", new Object[]{this, Integer.valueOf(priority)})).booleanValue();
        } else if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return false;
        }
        // Every other priority, including INFO, WARN, ERROR and ASSERT, is loggable.
        return true;
    }
}
