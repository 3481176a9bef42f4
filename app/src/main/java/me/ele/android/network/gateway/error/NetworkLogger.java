/*
 * Writes network log lines and error reports under one fixed tag. logMap and logMessage pass text
 * straight to Logger2.log, while reportError first records the URL, parameters and headers through
 * APFAnswers and then logs an error line built by formatThrowable. Every public method catches any
 * Throwable and only prints its stack trace, so a logging failure never reaches the caller. Each
 * method first asks AndroidInstantRuntime whether a replacement is registered for its id; if so,
 * it forwards its arguments there and skips its own body.
 */
package me.ele.android.network.gateway.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.android.network.log.Logger2;
import me.ele.wp.apfanswers.APFAnswers;

public class NetworkLogger {
    private static transient IpChange $ipChange;
    private static final String TAG = "APP_NETWORK";

    static {
        ReportUtil.addClassCallTime(-943843777);
    }

    /**
     * A null map throws inside the try and is swallowed, so nothing is logged.
     */
    public static void logMap(HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112516")) {
            ipChange.ipc$dispatch("112516", new Object[]{hashMap});
            return;
        }
        try {
            Logger2.log(TAG, hashMap.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void logMessage(String logString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112522")) {
            ipChange.ipc$dispatch("112522", new Object[]{logString});
            return;
        }
        try {
            Logger2.log(TAG, logString);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The tracking call runs before the log line is built, so a null requestParams or headers
     * still gets tracked but throws at the toString calls and loses the error line.
     */
    public static void reportError(String url, HashMap<String, Object> requestParams, HashMap<String, String> headers, String errorMsg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112496")) {
            ipChange.ipc$dispatch("112496", new Object[]{url, requestParams, headers, errorMsg, throwable});
            return;
        }
        try {
            APFAnswers.getInstance().trackPageViewWithTags(url, requestParams, headers);
            String message = errorMsg;
            // The logged text is errorMsg, a newline, and then "params; headers" passed through
            // formatThrowable with the throwable's details.
            Logger2.error(TAG, message + "\n" + formatThrowable(requestParams.toString() + "; " + headers.toString(), throwable));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns logString unchanged when throwable is null; otherwise it builds a tab-prefixed
     * header with the class name and message, then one "\tat  " line per stack frame, each ended
     * with CRLF.
     */
    private static String formatThrowable(String logString, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112490")) {
            return (String) ipChange.ipc$dispatch("112490", new Object[]{logString, throwable});
        } else if (throwable == null) {
            return logString;
        } else {
            StringBuilder sb = new StringBuilder();
            String msg = throwable.getMessage();
            String clazz = throwable.getClass().getName();
            sb.append("\t").append(logString).append("\t").append(clazz).append("  ").append(msg).append("\r\n");
            StackTraceElement[] trace = throwable.getStackTrace();
            if (msg == null || msg.length() == 0) {
                return "";
            }
            for (StackTraceElement traceElement : trace) {
                sb.append("\tat  ").append(traceElement).append("\r\n");
            }
            return sb.toString();
        }
    }
}
