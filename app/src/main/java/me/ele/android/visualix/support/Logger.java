/*
 * Static logging facade over TLog at four levels: info, debug, warn and error. Every call logs
 * under the module name "Visualix" with the caller's tag. Overloads taking a format build the text
 * with String.format before calling TLog, whether or not that level is recorded, so a format that
 * does not match its arguments throws IllegalFormatException in the calling code. Throwable
 * overloads pass the exception as the last TLog argument, and those without their own text use
 * e.getMessage().
 */
package me.ele.android.visualix.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class Logger {

    /**
     * When this handler is set and supports a method's id, the call goes to ipc$dispatch and
     * nothing reaches TLog from here.
     */
    private static transient IpChange $ipChange;

    public static void info(String tag, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146241")) {
            change.ipc$dispatch("146241", new Object[]{tag, logData});
            return;
        }
        TLog.logi("Visualix", tag, logData);
    }

    public static void info(String tag, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146246")) {
            change.ipc$dispatch("146246", new Object[]{tag, logFormat, params});
            return;
        }
        // For example, info(TAG, "%s, onStart: %s", 3, url) logs "3, onStart: " followed by the
        // url. A null argument prints as "null".
        TLog.logi("Visualix", tag, String.format(logFormat, params));
    }

    public static void debug(String tag, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146175")) {
            change.ipc$dispatch("146175", new Object[]{tag, logData});
            return;
        }
        TLog.logd("Visualix", tag, logData);
    }

    public static void debug(String tag, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146185")) {
            change.ipc$dispatch("146185", new Object[]{tag, logFormat, params});
            return;
        }
        // The text is formatted even when debug output is not recorded, so on hot paths this costs
        // the formatting work.
        TLog.logd("Visualix", tag, String.format(logFormat, params));
    }

    public static void warn(String tag, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146259")) {
            change.ipc$dispatch("146259", new Object[]{tag, logData});
            return;
        }
        TLog.logw("Visualix", tag, logData);
    }

    public static void warn(String tag, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146263")) {
            change.ipc$dispatch("146263", new Object[]{tag, logFormat, params});
            return;
        }
        TLog.logw("Visualix", tag, String.format(logFormat, params));
    }

    public static void warn(String tag, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146266")) {
            change.ipc$dispatch("146266", new Object[]{tag, e});
            return;
        }
        // e is dereferenced for its message, so a null throwable throws NullPointerException here.
        // A throwable with no message logs null as its text.
        TLog.logw("Visualix", tag, e.getMessage(), e);
    }

    public static void warn(String tag, Throwable e, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146272")) {
            change.ipc$dispatch("146272", new Object[]{tag, e, logData});
            return;
        }
        TLog.logw("Visualix", tag, logData, e);
    }

    public static void warn(String tag, Throwable e, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146274")) {
            change.ipc$dispatch("146274", new Object[]{tag, e, logFormat, params});
            return;
        }
        // The formatted text replaces e.getMessage(), and the throwable is still attached.
        TLog.logw("Visualix", tag, String.format(logFormat, params), e);
    }

    public static void error(String tag, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146193")) {
            change.ipc$dispatch("146193", new Object[]{tag, logData});
            return;
        }
        TLog.loge("Visualix", tag, logData);
    }

    public static void error(String tag, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146201")) {
            change.ipc$dispatch("146201", new Object[]{tag, logFormat, params});
            return;
        }
        TLog.loge("Visualix", tag, String.format(logFormat, params));
    }

    public static void error(String tag, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146217")) {
            change.ipc$dispatch("146217", new Object[]{tag, e});
            return;
        }
        // Same as the warn overload: the message comes from e, so e must not be null.
        TLog.loge("Visualix", tag, e.getMessage(), e);
    }

    public static void error(String tag, Throwable e, String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146225")) {
            change.ipc$dispatch("146225", new Object[]{tag, e, logData});
            return;
        }
        TLog.loge("Visualix", tag, logData, e);
    }

    public static void error(String tag, Throwable e, String logFormat, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146229")) {
            change.ipc$dispatch("146229", new Object[]{tag, e, logFormat, params});
            return;
        }
        // If the format throws, the error and its throwable are never logged.
        TLog.loge("Visualix", tag, String.format(logFormat, params), e);
    }
}
