package me.ele.warlock.walle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lwalle.ILogger;
import me.ele.base.AppLogger;

/**
 * Forwards each ILogger level to AppLogger with the fixed first argument "LWalle" and the caller's
 * tag second. The varargs forms without a Throwable pass arg on unformatted.
 */
public class ELMLogger implements ILogger {
    // Set by the instant-patch runtime; when present, calls are redirected to the patch.
    private static transient IpChange $ipChange;
    private static final String TAG = "LWalle";

    static {
        ReportUtil.addClassCallTime(-954501090);
        ReportUtil.addClassCallTime(-935349641);
    }

    public ELMLogger() {
    }

    @Override
    public void i(String tag, String message) {
        IpChange change = $ipChange;
        // Each overload has its own dispatch key. When the runtime supports it, the patched body
        // runs and the AppLogger call is skipped. Two overloads sharing a key would be routed to
        // the same patched body.
        if (AndroidInstantRuntime.support(change, "107548")) {
            change.ipc$dispatch("107548", new Object[]{this, tag, message});
        } else {
            AppLogger.logInfo("LWalle", tag, message);
        }
    }

    @Override
    public void i(String tag, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107562")) {
            change.ipc$dispatch("107562", new Object[]{this, tag, message, arg});
        } else {
            AppLogger.logInfo("LWalle", tag, message, arg);
        }
    }

    @Override
    public void d(String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107493")) {
            change.ipc$dispatch("107493", new Object[]{this, tag, message});
        } else {
            AppLogger.logDebug("LWalle", tag, message);
        }
    }

    @Override
    public void d(String tag, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107504")) {
            change.ipc$dispatch("107504", new Object[]{this, tag, message, arg});
        } else {
            AppLogger.logDebug("LWalle", tag, message, arg);
        }
    }

    @Override
    public void w(String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107573")) {
            change.ipc$dispatch("107573", new Object[]{this, tag, message});
        } else {
            AppLogger.logWarn("LWalle", tag, message);
        }
    }

    @Override
    public void w(String tag, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107587")) {
            change.ipc$dispatch("107587", new Object[]{this, tag, message, arg});
        } else {
            AppLogger.logWarnFormat("LWalle", tag, message, arg);
        }
    }

    @Override
    public void w(String tag, Throwable tr, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107604")) {
            change.ipc$dispatch("107604", new Object[]{this, tag, tr, message});
        } else {
            AppLogger.logWarnThrowable("LWalle", tag, tr, message);
        }
    }

    @Override
    public void w(String tag, Throwable tr, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107635")) {
            change.ipc$dispatch("107635", new Object[]{this, tag, tr, message, arg});
        } else {
            // Unlike the other varargs overloads, this one formats before the call and hands
            // AppLogger a finished string. String.format throws IllegalFormatException when message
            // and arg don't match, and NullPointerException when message is null. Such a call
            // fails inside the logger instead of being logged.
            AppLogger.logWarnThrowable("LWalle", tag, tr, String.format(message, arg));
        }
    }

    @Override
    public void e(String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107512")) {
            change.ipc$dispatch("107512", new Object[]{this, tag, message});
        } else {
            AppLogger.logError("LWalle", tag, message);
        }
    }

    @Override
    public void e(String tag, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107514")) {
            change.ipc$dispatch("107514", new Object[]{this, tag, message, arg});
        } else {
            AppLogger.logErrorFormat("LWalle", tag, message, arg);
        }
    }

    @Override
    public void e(String tag, Throwable tr, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107522")) {
            change.ipc$dispatch("107522", new Object[]{this, tag, tr, message});
        } else {
            AppLogger.logErrorThrowable("LWalle", tag, tr, message);
        }
    }

    @Override
    public void e(String tag, Throwable tr, String message, Object... arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107529")) {
            change.ipc$dispatch("107529", new Object[]{this, tag, tr, message, arg});
        } else {
            // This formats eagerly like the Throwable warn overload, with the same exceptions for
            // a null or mismatched message.
            AppLogger.logErrorThrowable("LWalle", tag, tr, String.format(message, arg));
        }
    }
}
