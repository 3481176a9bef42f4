/*
 * Routes ITraceLogger calls to TLog at the matching level. String messages use the fixed module
 * tag "ElemO2oKb" with the caller's subTag. The throwable overloads pass subTag as the module tag
 * and, apart from error(subTag, content, throwable), an empty message. The print methods write
 * only when CommonUtils.isDebug is set.
 */
package me.ele.warlock.o2okb.adapter.impl;

import com.taobao.tao.log.TLog;

import me.ele.warlock.o2okb.adapter.ITraceLogger;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public class TraceLoggerImpl implements ITraceLogger {
    private static final String tag = "ElemO2oKb";

    @Override
    public void info(String subTag, String content) {
        TLog.logi(TraceLoggerImpl.tag, subTag, content);
    }

    @Override
    public void verbose(String subTag, String content) {
        TLog.logv(TraceLoggerImpl.tag, subTag, content);
    }

    @Override
    public void debug(String subTag, String content) {
        TLog.logd(TraceLoggerImpl.tag, subTag, content);
    }

    @Override
    public void warn(String subTag, String content) {
        TLog.logw(TraceLoggerImpl.tag, subTag, content);
    }

    @Override
    public void warn(String subTag, Throwable throwable) {
        // Here subTag takes the module-tag position and the message is empty, so only the
        // throwable carries detail.
        TLog.logw(subTag, "", throwable);
    }

    @Override
    public void warn(String subTag, String content, Throwable throwable) {
        // The content argument is not forwarded; the output matches warn(subTag, throwable).
        TLog.logw(subTag, "", throwable);
    }

    @Override
    public void error(String subTag, String content) {
        TLog.loge(TraceLoggerImpl.tag, subTag, content);
    }

    @Override
    public void error(String subTag, Throwable throwable) {
        TLog.loge(subTag, "", throwable);
    }

    @Override
    public void error(String subTag, String content, Throwable throwable) {
        // Unlike the three-argument warn, this overload passes content through as the message.
        TLog.loge(subTag, content, throwable);
    }

    @Override
    public void print(String subTag, String content) {
        // Debug-only output at verbose level; the throwable overload below logs at warn level
        // under the same condition.
        if (CommonUtils.isDebug) {
            TLog.logv(TraceLoggerImpl.tag, subTag, content);
        }
    }

    @Override
    public void print(String subTag, Throwable throwable) {
        if (CommonUtils.isDebug) {
            TLog.logw(subTag, "", throwable);
        }
    }
}
