/*
 * Reports pay-code outcomes to AppMonitor under one fixed module name. Four actions (auth, code
 * generation, polling and logout) each get a success call and a failure call, and the failure call
 * passes the caller's error details through unchanged. Token expiry instead adds one to a counter.
 * The class holds only constant names, so calls may come in any order, and each call makes exactly
 * one AppMonitor call.
 */
package me.ele.epaycodelib;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PayCodeMonitor {
    private static transient IpChange $ipChange;

    /**
     * Module key shared by every alarm and by the counter, so all events from this class are
     * grouped under it.
     */
    private final static String moduleName = "elemeInsideService";

    /**
     * One action name per flow. Each name is used for both its success and its failure alarm, so
     * renaming one changes both.
     */
    private final static String authAction = "auth";
    private final static String genCodeAction = "genCode";
    private final static String pollingAction = "polling";
    private final static String logoutAction = "logout";
    private final static String tokenExpiredAction = "tokenExpired";

    public static void commitAuthSuccess() {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28171")) {
            $ipChange.ipc$dispatch("28171", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess(moduleName, authAction);
    }

    public static void commitAuthFail(String errorCode, String errorMsg,
                                      String refMsg) {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28166")) {
            $ipChange.ipc$dispatch("28166", new Object[]{errorCode, errorMsg, refMsg});
            return;
        }
        // Arguments go straight through in the order errorCode, errorMsg, refMsg, and nulls are
        // not replaced here.
        AppMonitor.Alarm.commitFail(moduleName, authAction, errorCode, errorMsg, refMsg);
    }

    public static void commitGenCodeSuccess() {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28181")) {
            $ipChange.ipc$dispatch("28181", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess(moduleName, genCodeAction);
    }

    public static void commitGenCodeFail(String errorCode, String errorMsg,
                                         String refMsg) {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28174")) {
            $ipChange.ipc$dispatch("28174", new Object[]{errorCode, errorMsg, refMsg});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, genCodeAction, errorCode,
                errorMsg, refMsg);
    }

    public static void commitPollingSuccess() {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28198")) {
            $ipChange.ipc$dispatch("28198", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess(moduleName, pollingAction);
    }

    public static void commitPollingFail(String errorCode, String errorMsg,
                                         String refMsg) {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28194")) {
            $ipChange.ipc$dispatch("28194", new Object[]{errorCode, errorMsg, refMsg});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, pollingAction, errorCode, errorMsg,
                refMsg);
    }

    public static void commitLogoutSuccess() {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28191")) {
            $ipChange.ipc$dispatch("28191", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess(moduleName, logoutAction);
    }

    public static void commitLogoutFail(String errorMsg, String refMsg) {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28185")) {
            $ipChange.ipc$dispatch("28185", new Object[]{errorMsg, refMsg});
            return;
        }
        // Logout failures take no code from the caller, so an empty string fills the errorCode
        // slot.
        AppMonitor.Alarm.commitFail(moduleName, logoutAction, "", errorMsg, refMsg);
    }

    public static void countTokenExpired() {
        final IpChange $ipChange = PayCodeMonitor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28202")) {
            $ipChange.ipc$dispatch("28202", new Object[0]);
            return;
        }
        // Adds 1.0 to the tokenExpired counter per call. It records occurrences only, with no
        // success or failure split.
        AppMonitor.Counter.commit(moduleName, tokenExpiredAction, 1.0);
    }

}
