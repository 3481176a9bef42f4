/*
 * Variant of TLogLogger that calls the TLog methods without a module argument and puts "taopai/"
 * in front of the tag instead, so the tag "Encoder" is logged as "taopai/Encoder". It keeps the
 * inherited mergeMessage formatting for throwables.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLoggerQN extends TLogLogger {
    static final String MODULE_PREFIX = "taopai/";

    @Override
    public void v(String tag, String msg, Throwable tr)
    {
        TLog.logv(MODULE_PREFIX+tag, mergeMessage(msg, tr));
    }

    @Override
    public void d(String tag, String msg, Throwable tr)
    {
        TLog.logd(MODULE_PREFIX+tag, mergeMessage(msg, tr));
    }

    @Override
    public void i(String tag, String msg, Throwable tr)
    {
        TLog.logi(MODULE_PREFIX+tag, mergeMessage(msg, tr));
    }

    @Override
    public void w(String tag, String msg, Throwable tr)
    {
        TLog.logw(MODULE_PREFIX+tag, mergeMessage(msg, tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr)
    {
        TLog.loge(MODULE_PREFIX+tag, mergeMessage(msg, tr));
    }
}
