package me.ele.log;

/**
 * The module log utility under the name its callers use.
 */
public class LogUtil extends LogUtil2 {

    /**
     * A long entry; log already splits it into numbered segments for TLog.
     */
    public static void logLong(String module, String tag, int level, String entry) {
        log(module, tag, level, entry);
    }
}
