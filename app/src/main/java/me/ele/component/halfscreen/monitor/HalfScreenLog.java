/*
 * Sends half-screen component diagnostics to two sinks under one module name: text log entries
 * through LogFacade, and success or failure alarms through AppMonitor for two points, request and
 * anchor. Every method first checks the shared $ipChange hook and, when support reports it for
 * that method's key, passes its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.component.halfscreen.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogFacade;

public class HalfScreenLog {
    private static transient IpChange $ipChange;

    /**
     * Used as the module for every log and alarm call here, so all entries from this class group
     * under the same name.
     */
    private static final String MODULE = "half_screen";

    public static void logError(String action, String msg, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46045")) {
            ipChange.ipc$dispatch("46045", new Object[]{action, msg, e});
            return;
        }


        String detail = msg + ",e=" + stackTraceToString(e);
        LogFacade.logError(MODULE, action, msg, e);
    }

    public static void logInfo(String action, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46054")) {
            ipChange.ipc$dispatch("46054", new Object[]{action, msg});
            return;
        }


        // Level 4 here and 5 in logWarning separate info from warning entries; they are the same
        // numbers android.util.Log uses for INFO and WARN.
        LogFacade.logMessage(MODULE, action, 4, msg);
    }

    public static void logWarning(String action, String msg) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46060")) {
            ipChange.ipc$dispatch("46060", new Object[]{action, msg});
            return;
        }

        LogFacade.logMessage(MODULE, action, 5, msg);
    }

    @NonNull
    public static String stackTraceToString(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46039")) {
            return (String) ipChange.ipc$dispatch("46039", new Object[]{e});
        }


        // A null throwable yields an empty string instead of throwing, which keeps the NonNull
        // return promise.
        if (e == null) {
            return "";
        }
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);
        // printStackTrace writes the whole trace, causes included, through the PrintWriter into
        // the StringWriter, so the returned text reads like console output.
        e.printStackTrace(pw);
        return s.toString();
    }

    public static void commitRequestSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46070")) {
            ipChange.ipc$dispatch("46070", new Object[0]);
            return;
        }

        AppMonitor.Alarm.commitSuccess(MODULE, "request");
    }

    public static void commitRequestFail(String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46064")) {
            ipChange.ipc$dispatch("46064", new Object[]{errorCode, errorMsg});
            return;
        }


        // The error code and message go straight into the alarm for point request;
        // commitRequestSuccess records the matching success for the same point.
        AppMonitor.Alarm.commitFail(MODULE, "request", errorCode, errorMsg);
    }

    public static void commitAnchorSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46037")) {
            ipChange.ipc$dispatch("46037", new Object[0]);
            return;
        }

        AppMonitor.Alarm.commitSuccess(MODULE, "anchor");
    }

    public static void commitAnchorFail(String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46031")) {
            ipChange.ipc$dispatch("46031", new Object[]{errorCode, errorMsg});
            return;
        }

        AppMonitor.Alarm.commitFail(MODULE, "anchor", errorCode, errorMsg);
    }

}
