/* Stand-in for the dynamic-feature (split install) SDK: where it writes its log. */
package com.alibaba.android.split.logger;

public interface ILogger {
    void d(String msg, Object... args);

    void i(String msg, Object... args);

    void w(String msg, Object... args);

    void e(String msg, Object... args);

    /** An error with its cause. */
    default void e(Throwable t, String msg, Object... args) {
        e("%s%n%s", args == null || args.length == 0 ? msg : String.format(msg, args), android.util.Log.getStackTraceString(t));
    }
}
