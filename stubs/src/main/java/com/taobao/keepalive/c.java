// Stand-in for the keep-alive library's log (com.taobao.keepalive.c), under the name DaemonNative calls:
// a(tag, msg, throwable, args) writes an error line with its exception through the common log base.
package com.taobao.keepalive;

import com.taobao.atools.BaseLog;

public class c extends BaseLog {

    private static final c INSTANCE = new c();

    public static void a(String tag, String msg, Throwable e, Object... args) {
        INSTANCE.error(tag, msg, e, args);
    }
}
