package me.ele.base.log;

/**
 * The base logger under the name its callers use; log writes at info level.
 */
public class BaseLogger extends Logger {

    public static int log(String tag, String msg) {
        return info(tag, msg);
    }
}
