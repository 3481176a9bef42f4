package me.ele.android.lmagex.utils;

/** The page log under the name some callers use; see {@link LMagexLogger}. */
public class LogUtil extends LMagexLogger {

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }
}
