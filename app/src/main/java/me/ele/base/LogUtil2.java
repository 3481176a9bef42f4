package me.ele.base;

/**
 * The module log utility under the base package's name; log(tag, msg) writes at info level and
 * e(tag, msg) at error level.
 */
public class LogUtil2 extends me.ele.log.LogUtil2 {

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
