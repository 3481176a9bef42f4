/*
 * Sends login-module log calls to the logger returned by LoggerFactory.f(), prefixing each sub-tag
 * with "LoginInside_" so all entries share one tag family. The i, d, e and w entry points accept a
 * message, a throwable or both, and each one picks a fixed method on that logger. getExceptionMsg
 * returns a string built from a throwable and gives an empty string for null or on any failure.
 * Like the other classes here, each method first lets the $ipChange hook take the call.
 */
package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AliUserLog {
    /**
     * While AndroidInstantRuntime.support accepts a method's id, the call is handed to
     * ipc$dispatch and nothing is sent to LoggerFactory.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1026774170);
    }

    public static void i(String subTag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162529")) {
            change.ipc$dispatch("162529", new Object[]{subTag, message});
            return;
        }
        // For example, subTag "Net" becomes the tag "LoginInside_Net"; a null subTag is joined as
        // the text "null".
        LoggerFactory.f().c("LoginInside_" + subTag, message);
    }

    public static void e(String subTag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162478")) {
            change.ipc$dispatch("162478", new Object[]{subTag, message});
            return;
        }
        // This e overload and the two-argument w(String, String) both call the same d method, so
        // the two calls go to the logger identically.
        LoggerFactory.f().d("LoginInside_" + subTag, message);
    }

    public static void e(String subTag, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162482")) {
            change.ipc$dispatch("162482", new Object[]{subTag, throwable});
            return;
        }
        // Both throwable-only overloads, this one and w(String, Throwable), call the same a
        // method.
        LoggerFactory.f().a("LoginInside_" + subTag, throwable);
    }
    public static void e(String subTag, String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162492")) {
            change.ipc$dispatch("162492", new Object[]{subTag, message, throwable});
            return;
        }
        // The three-argument e calls b, while the three-argument w calls a, so the two do not
        // share a target.
        LoggerFactory.f().b("LoginInside_" + subTag, message, throwable);
    }

    public static void d(String subTag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162465")) {
            change.ipc$dispatch("162465", new Object[]{subTag, message});
            return;
        }
        // d(String, String) calls the two-argument b, a different overload from the three-argument
        // b that e uses.
        LoggerFactory.f().b("LoginInside_" + subTag, message);
    }

    public static void w(String subTag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162537")) {
            change.ipc$dispatch("162537", new Object[]{subTag, message});
            return;
        }
        LoggerFactory.f().d("LoginInside_" + subTag, message);
    }

    public static void w(String subTag, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162544")) {
            change.ipc$dispatch("162544", new Object[]{subTag, throwable});
            return;
        }
        LoggerFactory.f().a("LoginInside_" + subTag, throwable);
    }
    public static void w(String subTag, String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162546")) {
            change.ipc$dispatch("162546", new Object[]{subTag, message, throwable});
            return;
        }
        LoggerFactory.f().a("LoginInside_" + subTag, message, throwable);
    }

    public static String getExceptionMsg(Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162516")) {
            return (String) change.ipc$dispatch("162516", new Object[]{e});
        }
        // A null throwable returns an empty string before any writer is created.
        if(e == null) {
            return "";
        }
        // Any Throwable raised inside the try is caught and discarded, and the method then returns
        // an empty string instead of passing the error on.
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            Throwable cause = e.getCause();
            while (cause != null) {
                cause = cause.getCause();
            }
            writer.close();
            return stringWriter.toString();
        } catch (Throwable t) {
        }
        return "";
    }
}
