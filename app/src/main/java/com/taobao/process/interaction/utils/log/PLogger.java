/*
 * Static logging facade: each call looks up the ILogger implementation through PRProxy and
 * forwards tag, message and throwable unchanged, so callers never hold a logger reference
 * themselves.
 */
package com.taobao.process.interaction.utils.log;

import com.taobao.process.interaction.api.ILogger;
import com.taobao.process.interaction.common.PRProxy;

public class PLogger {

    public static void d(String tag, String msg) {
        PRProxy.get(ILogger.class).d(tag, msg);
    }

    public static void w(String tag, String msg) {
        PRProxy.get(ILogger.class).w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        PRProxy.get(ILogger.class).e(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        PRProxy.get(ILogger.class).e(tag, msg);
    }

}
