/*
 * Logger that sends every level to TLog under the module name "Tixel" and folds any throwable into
 * the message text. getInstance returns null when construction throws, for example when the
 * constructor's TLog call fails to link, and Log then falls back to logcat.
 */
package com.taobao.tixel.logging;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

/**
 * @hide
 */
public class TLogLogger extends Logger {

    static final String MODULE = "Tixel";

    private TLogLogger() throws UnsatisfiedLinkError {
        TLog.logi(MODULE, "Logging", "Tixel Logger initialisation");
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        TLog.logv(MODULE, tag, mergeMessage(message, t));
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        TLog.logd(MODULE, tag, mergeMessage(message, t));
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        TLog.logi(MODULE, tag, mergeMessage(message, t));
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        TLog.logw(MODULE, tag, mergeMessage(message, t));
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        TLog.loge(MODULE, tag, mergeMessage(message, t));
    }

    /**
     * With a null throwable the message passes through unchanged. Otherwise, for "boom" and
     * IOException("disk"), the result is "\tboom\tjava.io.IOException  disk\n" followed by one
     * "\tat  frame\n" line per stack element. Only the top throwable's own frames are appended;
     * causes are not walked.
     */
    static String mergeMessage(String message, Throwable t) {
        if (null == t) {
            return message;
        } else {
            StringBuilder builder = new StringBuilder();
            String throwableInfo = t.getMessage();
            String exceptionType = t.getClass().getName();
            builder.append("\t");
            builder.append(message + "\t");
            builder.append(exceptionType).append("  ").append(throwableInfo).append("\n");
            StackTraceElement[] ste = t.getStackTrace();
            for (int l = 0; l < ste.length; l++) {
                builder.append("\tat  ").append(ste[l]).append("\n");
            }
            return builder.toString();
        }
    }

    @Nullable
    static Logger getInstance() {
        try {
            return new TLogLogger();
        } catch (Throwable ignore) {
            return null;
        }

    }
}
