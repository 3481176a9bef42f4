/*
 * Prefixes every tag with "OAuth_" and forwards trace messages and throwables to
 * LoggerFactory.f(), so all OAuth log lines share one tag family. The e and w overloads differ
 * only in which trace method receives the string, the throwable or both; e and w with a plain
 * message both use method d. getExceptionMsg returns an empty string for null input or when
 * building the text fails.
 */
package com.alipay.mobile.accountopenauth.common;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * OAuth的TraceLogger
 */
public class OAuthTraceLogger {
    
    /**
     * Prefix added to every tag passed to the methods below; for example, tag "Login" is logged as
     * "OAuth_Login".
     */
    private static final String TAG = "OAuth_";

    static {
        ReportUtil.addClassCallTime(-160678468);
    }
    
    public static void i(String tag, String info) {
        LoggerFactory.f().c(TAG + tag, info);
    }

    public static void e(String tag, String info) {
        LoggerFactory.f().d(TAG + tag, info);
    }
    
    public static void e(String tag, Throwable e) {
        LoggerFactory.f().a(TAG + tag, e);
    }
    
    public static void e(String tag, String info, Throwable e) {
        LoggerFactory.f().b(TAG + tag, info, e);
    }

    public static void d(String tag, String info) {
        LoggerFactory.f().b(TAG + tag, info);
    }

    public static void w(String tag, String info) {
        LoggerFactory.f().d(TAG + tag, info);
    }
    
    public static void w(String tag, Throwable e) {
        LoggerFactory.f().a(TAG + tag, e);
    }
    
    public static void w(String tag, String info, Throwable e) {
        LoggerFactory.f().a(TAG + tag, info, e);
    }

    public static String getExceptionMsg(Throwable e) {
        // Null input yields an empty string instead of an exception.
        if (e == null) {
            return "";
        }
        try {
            final StringWriter info = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(info);

            for (Throwable causeThrowable = e.getCause(); causeThrowable != null;
                 causeThrowable = causeThrowable.getCause()) {
            }

            printWriter.close();
            return info.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
