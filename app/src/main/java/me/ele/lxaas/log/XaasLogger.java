package me.ele.lxaas.log;

import me.ele.base.log.LogUtil2;

/**
 * Log lines of the xaas engine and the services built on it, each under the caller's tag.
 */
public class XaasLogger {

    private XaasLogger() {
    }

    public static void info(String tag, String msg) {
        LogUtil2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    /**
     * The error line carries the throwable's stack trace after the message.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        LogUtil2.error(tag, msg + "\n" + LogUtil2.getStackTrace(throwable));
    }
}
