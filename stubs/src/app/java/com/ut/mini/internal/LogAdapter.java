/*
 * Stand-in for the user-tracking SDK's LogAdapter: hands the analytics log lines (the program's
 * own com.alibaba.analytics.utils.Logger) to the device log, TLog, under the module "UT".
 */
package com.ut.mini.internal;

import android.util.Log;

import com.alibaba.analytics.utils.Logger;
import com.taobao.tao.log.TLog;

public class LogAdapter implements Logger.ILogger {

    private static final String MODULE = "UT";

    @Override
    public void log(int priority, String tag, String message, Throwable error) {
        if (priority >= Log.ERROR) {
            TLog.loge(MODULE, tag, message, error);
        } else if (priority == Log.WARN) {
            TLog.logw(MODULE, tag, message, error);
        } else if (priority == Log.INFO) {
            TLog.logi(MODULE, tag, message);
        } else if (priority == Log.DEBUG) {
            TLog.logd(MODULE, tag, message);
        } else {
            TLog.logv(MODULE, tag, message);
        }
    }
}
