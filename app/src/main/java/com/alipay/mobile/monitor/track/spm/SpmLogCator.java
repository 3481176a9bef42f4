/*
 * Static logging facade: each method prefixes the caller's tag with "SpmLogCator." and forwards it
 * with the message or throwable to the matching LogUtil2 level, so SPM tracking output shares one
 * tag namespace.
 */
package com.alipay.mobile.monitor.track.spm;

import me.ele.log.LogUtil2;

public class SpmLogCator {


    public static void verbose(String tag, String msg) {
        LogUtil2.verbose2(appendTag(tag), msg);
    }


    public static void debug(String tag, String msg) {
        LogUtil2.debug2(appendTag(tag), msg);
    }


    public static void info(String tag, String msg) {
        LogUtil2.info2(appendTag(tag), msg);
    }


    public static void warn(String tag, String msg) {
        LogUtil2.warn2(appendTag(tag), msg);
    }


    public static void warn(String tag, Throwable tr) {
        LogUtil2.warn(appendTag(tag), tr);
    }


    public static void warn(String tag, String msg, Throwable tr) {
        LogUtil2.warn2(appendTag(tag), msg, tr);
    }


    public static void error(String tag, String msg) {
        LogUtil2.error2(appendTag(tag), msg);
    }


    public static void error(String tag, Throwable tr) {
        // The throwable-only overload passes an empty message, so only the throwable describes the
        // error.
        LogUtil2.error2(appendTag(tag), "", tr);
    }


    public static void error(String tag, String msg, Throwable tr) {
        LogUtil2.error2(appendTag(tag), msg, tr);
    }

    /**
     * For example, tag "Track" becomes "SpmLogCator.Track"; a null tag becomes "SpmLogCator.null"
     * through string concatenation.
     */
    private static String appendTag(String tag){
        return "SpmLogCator." + tag;
    }

}
