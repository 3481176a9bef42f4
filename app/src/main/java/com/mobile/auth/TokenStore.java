/*
 * Holds two process-wide strings, a token and a security token, in static fields that are read and
 * replaced through static getter and setter pairs. Each accessor first defers to the $ipChange
 * dispatcher when AndroidInstantRuntime supports it for that accessor's key, and getters then
 * return the dispatcher's result. Otherwise the accessor reads or writes its field directly, and
 * any Throwable is reported to ExceptionReporter rather than thrown.
 */
package com.mobile.auth;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TokenStore {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Both fields start as empty strings rather than null; the setters store whatever they are
     * given, including null.
     */
    private static String securityToken = "";
    private static String token = "";

    static {
        ReportUtil.addClassCallTime(-1112676567);
    }

    public static String getToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187436")) {
            // The dispatcher's result is cast to String, so a handler returning any other type
            // makes this cast throw ClassCastException.
            return (String) ipChange.ipc$dispatch("187436", new Object[0]);
        }
        try {
            return token;
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
                // On failure the caller gets null instead of an exception, so callers must handle
                // null as well as the stored value.
                return null;
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
                return null;
            }
        }
    }

    public static void setToken(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187454")) {
            ipChange.ipc$dispatch("187454", new Object[]{value});
            return;
        }
        try {
            // Replaces the value seen by every later getToken call in the process; the argument is
            // not checked.
            token = value;
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }

    public static String getSecurityToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187466")) {
            return (String) ipChange.ipc$dispatch("187466", new Object[0]);
        }
        try {
            return securityToken;
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
                return null;
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
                return null;
            }
        }
    }

    public static void setSecurityToken(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187475")) {
            ipChange.ipc$dispatch("187475", new Object[]{value});
            return;
        }
        try {
            // Works like setToken, but the security token is kept in a separate field, so setting
            // one value never changes the other.
            securityToken = value;
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }
}
