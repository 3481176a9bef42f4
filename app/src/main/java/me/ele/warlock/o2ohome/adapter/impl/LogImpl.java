/*
 * Routes ILog calls to TLog. String messages are filed under the fixed ElemO2oKb module with the
 * caller's tag. The two error overloads that take a Throwable pass the caller's tag as TLog's
 * first argument.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import com.taobao.tao.log.TLog;

import me.ele.warlock.o2okb.adapter.ILog;

public class LogImpl implements ILog {

    /**
     * Module name passed first to TLog by every overload except the two Throwable-taking error
     * ones.
     */
    private static final String module = "ElemO2oKb";

    public LogImpl() {
    }

    @Override
    public void info(final String tag, final String msg) {
        TLog.logi(module, tag, msg);
    }

    @Override
    public void verbose(final String tag, final String msg) {
        TLog.logv(module, tag, msg);
    }

    @Override
    public void debug(final String tag, final String msg) {
        TLog.logd(module, tag, msg);
    }

    @Override
    public void warn(final String tag, final String msg) {
        TLog.logw(module, tag, msg);
    }

    @Override
    public void warn(final String tag, final Throwable tr) {
        TLog.logw(module, tag, tr);
    }

    @Override
    public void error(final String tag, final String msg) {
        TLog.loge(module, tag, msg);
    }

    @Override
    public void error(final String tag, final Throwable tr) {
        TLog.loge(tag, "", tr);
    }

    @Override
    public void error(final String tag, final String msg, final Throwable tr) {
        TLog.loge(tag, msg, tr);
    }

}
