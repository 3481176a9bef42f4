/*
 * Forwards verbose, debug, info, warn and error log calls to matching methods of a_2, adding the
 * prefix "SpmLogCator." to every tag first so that all of this module's output shares one tag
 * prefix.
 */
package com.alipay.mobile.monitor.track.spm;

import me.ele.log.a_2;

public class SpmLogCator {


    public static void verbose(String tag, String msg) {
        a_2.f(appendTag(tag), msg);
    }


    public static void debug(String tag, String msg) {
        a_2.g(appendTag(tag), msg);
    }


    public static void info(String tag, String msg) {
        a_2.h(appendTag(tag), msg);
    }


    public static void warn(String tag, String msg) {
        a_2.i(appendTag(tag), msg);
    }


    public static void warn(String tag, Throwable tr) {
        a_2.b(appendTag(tag), tr);
    }


    public static void warn(String tag, String msg, Throwable tr) {
        a_2.i(appendTag(tag), msg, tr);
    }


    public static void error(String tag, String msg) {
        a_2.j(appendTag(tag), msg);
    }


    public static void error(String tag, Throwable tr) {
        // Uses the same a_2.j overload as the three-argument error method, with an empty string as
        // the message.
        a_2.j(appendTag(tag), "", tr);
    }


    public static void error(String tag, String msg, Throwable tr) {
        a_2.j(appendTag(tag), msg, tr);
    }

    /**
     * Example: tag "SpmMonitor" becomes "SpmLogCator.SpmMonitor"; a null tag becomes
     * "SpmLogCator.null" through string concatenation.
     */
    private static String appendTag(String tag){
        return "SpmLogCator." + tag;
    }

}
