package me.ele.log;

/**
 * The module log utility under the logger name its callers use.
 */
public class Logger extends LogUtil2 {

    public static void w(String tag, String msg, Throwable e) {
        warn(tag, msg, e);
    }
}
