/*
 * Logging facade that forwards each level to a b_2 method, turning throwables into their toString
 * text.
 */
package com.dingtalk.mobile.common.transport.utils;

import me.ele.base.j.b_2;

public class BifrostLogCatUtil {
    public static void debug(String tag, String format) {
        b_2.d(tag, format);
    }

    public static void info(String tag, String format) {
        b_2.a(tag, format);
    }

    public static void warn(String tag, String format) {
        b_2.b(tag, format);
    }

    public static void warn(String tag, Throwable throwable) {
        b_2.b(tag, throwable.toString());
    }

    public static void error(String tag, String format) {
        b_2.e(tag, format);
    }

    public static void error(String tag, Throwable throwable) {
        b_2.e(tag, throwable.toString());
    }

    public static void error(String tag, String format, Throwable throwable) {
        // The throwable's text is appended in parentheses after the message.
        b_2.e(tag, format + "(" + throwable.toString() + ")");
    }
}
