/*
 * Logger that writes each level to the matching TLog call under the fixed module "taopai". TLog
 * takes only strings, so any throwable is folded into the message text by mergeMessage, which the
 * subclass reuses.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {
    static final String MODULE = "taopai";

    @Override
    public void v(String tag, String msg, Throwable tr)
    {
        TLog.logv(MODULE, tag, mergeMessage(msg, tr));
    }

    @Override
    public void d(String tag, String msg, Throwable tr)
    {
        TLog.logd(MODULE, tag, mergeMessage(msg, tr));
    }

    @Override
    public void i(String tag, String msg, Throwable tr)
    {
        TLog.logi(MODULE, tag, mergeMessage(msg, tr));
    }

    @Override
    public void w(String tag, String msg, Throwable tr)
    {
        TLog.logw(MODULE, tag, mergeMessage(msg, tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr)
    {
        TLog.loge(MODULE, tag, mergeMessage(msg, tr));
    }

    /**
     * Returns msg unchanged when tr is null. For msg "load failed" and an IOException with message
     * "no file", the result is "\tload failed\tjava.io.IOException  no file\n" followed by one
     * "\tat  frame\n" line per stack frame of tr itself; causes are not walked.
     */
    static String mergeMessage(String msg, Throwable tr) {
        if (null == tr){
            return msg;
        }
        StringBuilder builder = new StringBuilder();
        String exceptionMsg = tr.getMessage();
        String exceptionCls = tr.getClass().getName();
        builder.append("\t");
        builder.append(msg + "\t");
        builder.append(exceptionCls);
        builder.append("  ");
        // A throwable without a message makes StringBuilder append the text "null".
        builder.append(exceptionMsg);
        builder.append("\n");
        StackTraceElement[] stackTraceElements = tr.getStackTrace();
        for (StackTraceElement ele : stackTraceElements) {
            builder.append("\tat  ");
            builder.append(ele);
            builder.append("\n");
        }
        return builder.toString();
    }
}
