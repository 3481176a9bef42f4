/*
 * Holds one static logging hook that any code can replace with its own implementation of the
 * nested interface.
 */
package com.android.alibaba.ip.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.logging.Level;

public class Log {
    /**
     * Null until assigned, so a read before setup finds no logger.
     */
    public static Logging logging;

    static {
        ReportUtil.addClassCallTime(-969562681);
        logging = null;
    }

    public interface Logging {

        boolean isLoggable(Level level);

        void log(Level level, String content);

        void log(Level level, String content, Throwable th);
    }
}
