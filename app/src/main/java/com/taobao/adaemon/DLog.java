/*
 * Static debug and error helpers, with optional throwable and format arguments, that forward to
 * one shared instance of this BaseLog subclass.
 */
package com.taobao.adaemon;

import com.taobao.atools.BaseLog;

public class DLog extends BaseLog {

    public static void d(String tag, String msg, Object... args) {
        INSTANCE.debug(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        INSTANCE.error(tag, msg, args);
    }

    public static void e(String tag, String msg, Throwable e, Object... args) {
        INSTANCE.error(tag, msg, e, args);
    }

    @Override
    protected String preTag() {
        return "__adaemon.";
    }

    /**
     * Created when the class initializes, before any static helper can run, so the helpers always
     * have an instance.
     */
    private static final DLog INSTANCE = new DLog();
}
