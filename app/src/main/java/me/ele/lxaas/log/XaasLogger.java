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
}
