/*
 * Sends log messages to LogFacade.log under the fixed category "newRetail", at one of five Android
 * Log levels from VERBOSE to ERROR. Each level has two overloads. One builds a printf-style
 * message through formatMessage; the other passes a Map to LogFacade unchanged. Every method,
 * formatMessage included, first checks the shared static $ipChange hook, and when
 * AndroidInstantRuntime.support accepts that method's string key, it hands its arguments to
 * ipc$dispatch instead of running its own body.
 */
package me.ele.newretail.monitor;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.Map;

import me.ele.log.LogFacade;

public class NrLogger {
    /**
     * Shared by all methods in the class; each method looks up its own string key against it
     * before doing any work.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization and passes this class's fixed id to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1920412088);
    }

    public static void logVerbose(String tag, String format, Object... args) {
        // Read into a local once, so the support check and the dispatch call use the same
        // reference.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16675")) {
            // The varargs array is packed as one element, so the dispatch target receives tag,
            // format and the whole args array rather than the arguments spread out.
            change.ipc$dispatch("16675", new Object[]{tag, format, args});
            return;
        }
        // The category "newRetail" is a literal here, separate from NrTracker.BIZ_NAME, so
        // changing one does not change the other.
        LogFacade.log("newRetail", tag, Log.VERBOSE, formatMessage(format, args));
    }

    public static void logVerbose(String tag, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16680")) {
            change.ipc$dispatch("16680", new Object[]{tag, data});
            return;
        }
        // Map overloads skip formatMessage entirely, so no format errors can arise on this path.
        LogFacade.log("newRetail", tag, Log.VERBOSE, data);
    }

    public static void logInfo(String tag, String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16662")) {
            change.ipc$dispatch("16662", new Object[]{tag, format, args});
            return;
        }
        LogFacade.log("newRetail", tag, Log.INFO, formatMessage(format, args));
    }

    public static void logInfo(String tag, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16668")) {
            change.ipc$dispatch("16668", new Object[]{tag, data});
            return;
        }
        LogFacade.log("newRetail", tag, Log.INFO, data);
    }

    public static void logDebug(String tag, String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16612")) {
            change.ipc$dispatch("16612", new Object[]{tag, format, args});
            return;
        }
        LogFacade.log("newRetail", tag, Log.DEBUG, formatMessage(format, args));
    }

    public static void logDebug(String tag, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16621")) {
            change.ipc$dispatch("16621", new Object[]{tag, data});
            return;
        }
        LogFacade.log("newRetail", tag, Log.DEBUG, data);
    }

    public static void logWarn(String tag, String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16687")) {
            change.ipc$dispatch("16687", new Object[]{tag, format, args});
            return;
        }
        LogFacade.log("newRetail", tag, Log.WARN, formatMessage(format, args));
    }

    public static void logWarn(String tag, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16697")) {
            change.ipc$dispatch("16697", new Object[]{tag, data});
            return;
        }
        LogFacade.log("newRetail", tag, Log.WARN, data);
    }

    public static void logError(String tag, String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16626")) {
            change.ipc$dispatch("16626", new Object[]{tag, format, args});
            return;
        }
        LogFacade.log("newRetail", tag, Log.ERROR, formatMessage(format, args));
    }

    public static void logError(String tag, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16641")) {
            change.ipc$dispatch("16641", new Object[]{tag, data});
            return;
        }
        LogFacade.log("newRetail", tag, Log.ERROR, data);
    }

    /**
     * Turns a format string and its arguments into one message, and never lets a formatting
     * failure escape to the caller.
     */
    private static String formatMessage(String format, Object[] args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16650")) {
            // The dispatch result is cast to String, so whatever handles this key must return a
            // String or null.
            return (String) change.ipc$dispatch("16650", new Object[]{format, args});
        }
        String text;
        try {
            // Locale.US keeps output the same on every device; for example, "%.1f" with 1.5 gives
            // "1.5" even where the default locale would write "1,5".
            text = String.format(Locale.US, format, args);
        } catch (Exception e) {
            // A bad pattern, such as "%d" given a String, throws inside String.format; the
            // exception's message is then logged in place of the text, so the caller still gets a
            // log line.
            text = e.getMessage();
        }
        return text;
    }
}
