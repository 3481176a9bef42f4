/*
 * Routes ITraceLogger calls to TLog under the ElemO2oKb module, in the same way LogImpl serves
 * ILog. It adds print overloads that log only while CommonUtils.isDebug is set. The
 * Throwable-taking warn, error and print overloads pass the caller's tag as TLog's first argument.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import com.taobao.tao.log.TLog;

import me.ele.warlock.o2ohome.adapter.ITraceLogger;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

public class TraceLoggerImpl implements ITraceLogger {
    private static final String module = "ElemO2oKb";


    @Override
    public void info(String tag, String msg) {
        TLog.logi(module, tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        TLog.logv(module, tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        TLog.logd(module, tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        TLog.logw(module, tag, msg);
    }

    @Override
    public void warn(String tag, Throwable tr) {
        TLog.logw(tag, "", tr);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        TLog.logw(tag, "", tr);
    }

    @Override
    public void error(String tag, String msg) {
        TLog.loge(module, tag, msg);
    }

    @Override
    public void error(String tag, Throwable tr) {
        TLog.loge(tag, "", tr);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        TLog.loge(tag, msg, tr);
    }

    @Override
    public void print(String tag, String msg) {
        // The flag is read on every call, so print output starts or stops as soon as it changes;
        // strings go out at verbose level and throwables at warn level.
        if (CommonUtils.isDebug) {
            TLog.logv(module, tag, msg);
        }
    }

    @Override
    public void print(String tag, Throwable tr) {

        if (CommonUtils.isDebug) {
            TLog.logw(tag, "", tr);
        }
    }
}
