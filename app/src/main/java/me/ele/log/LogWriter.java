package me.ele.log;

/**
 * The module log utility under the name its callers use; write logs an error with its throwable.
 */
public class LogWriter extends LogUtil2 {

    public static void write(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }
}
