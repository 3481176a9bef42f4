package me.ele.base.log;

/**
 * The base logger, with the short level names its callers use.
 */
public class Logger extends Logger2 {

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int v(String tag, String msg) {
        return verbose(tag, msg);
    }
}
