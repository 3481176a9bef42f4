/*
 * Routes the ILog calls to TLog at the matching level (debug, info, verbose, warn or error). Most
 * calls put the fixed "ElemO2oKb" tag first, followed by the caller's component tag and the
 * content.
 */
package me.ele.warlock.o2okb.adapter.impl;

import com.taobao.tao.log.TLog;

import me.ele.warlock.o2okb.adapter.ILog;

public class LogImpl implements ILog {
    /**
     * Passed as TLog's first argument by every method except the two error overloads that take a
     * Throwable.
     */
    private static final String tag = "ElemO2oKb";

    @Override
    public void debug(String componentTag, String logContent) {
        TLog.logd(tag, componentTag, logContent);
    }

    @Override
    public void info(String componentTag, String logContent) {
        TLog.logi(tag, componentTag, logContent);
    }

    @Override
    public void verbose(String componentTag, String logContent) {
        TLog.logv(tag, componentTag, logContent);
    }

    @Override
    public void warn(String componentTag, String logContent) {
        TLog.logw(tag, componentTag, logContent);
    }

    @Override
    public void warn(String componentTag, Throwable throwable) {
        TLog.logw(tag, componentTag, throwable);
    }

    @Override
    public void error(String componentTag, String logContent) {
        TLog.loge(tag, componentTag, logContent);
    }

    /**
     * Here componentTag goes in the first slot with an empty message, in contrast to the
     * string-only error above, which puts the fixed tag first.
     */
    @Override
    public void error(String componentTag, Throwable throwable) {
        TLog.loge(componentTag, "", throwable);
    }

    /**
     * Follows the same layout as the Throwable-only form, with logContent in place of the empty
     * message.
     */
    @Override
    public void error(String componentTag, String logContent, Throwable throwable) {
        TLog.loge(componentTag, logContent, throwable);
    }
}
