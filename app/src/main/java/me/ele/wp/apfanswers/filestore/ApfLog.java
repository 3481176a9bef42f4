/*
 * Thin wrappers over LogUtil2 that write only while ApfConfig debug mode is on, so nothing is
 * logged otherwise. Messages go under the shared APFAnswers tag unless a tag is passed, and null
 * throwables are ignored.
 */
package me.ele.wp.apfanswers.filestore;

import me.ele.base.log.LogUtil2;

public class ApfLog {
    private static final String logTag = "APFAnswers";


    public static void logDebug(String message) {
        if (ApfConfig.isDebug()) {
            LogUtil2.verbose(logTag, message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (ApfConfig.isDebug()) {
            LogUtil2.verbose(tag, message);
        }
    }

    public static void logError(String message) {
        if (ApfConfig.isDebug()) {
            LogUtil2.error(logTag, message);
        }
    }

    public static void logException(Throwable throwable) {
        if (ApfConfig.isDebug() && throwable != null) {
            LogUtil2.error(logTag, throwable.toString());
        }
    }

}
