package me.ele.android.lmagex.utils;

/** The page log under the name some callers use; see {@link MagexLogger}. */
public class LogUtils extends MagexLogger {

    public static void log(String tag, String log) {
        logDebug(tag, log);
    }
}
