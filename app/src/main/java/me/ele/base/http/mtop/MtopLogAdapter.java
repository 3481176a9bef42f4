package me.ele.base.http.mtop;

import com.taobao.android.task.Coordinator;
import com.taobao.tao.log.LogLevel;
import com.taobao.tlog.adapter.AdapterForTLog;

import mtopsdk.common.log.LogAdapter;

/**
 * Routes mtop SDK logging to TLog. Trace logs go straight through, printLog hands each message to
 * Coordinator, and the reported level is fixed at debug.
 */
public class MtopLogAdapter implements LogAdapter {

    @Override
    public String getLogLevel() {
        return LogLevel.D.getName();
    }

    @Override
    public void traceLog(String key, String s) {
        AdapterForTLog.traceLog(key, s);
    }

    @Override
    public void printLog(final int level, final String tag, final String msg, final Throwable throwable) {
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                logByLevel(level, tag, msg, throwable);
            }
        });
    }

    private static void logByLevel(int logLevel, String tag, String msg, Throwable tr) {
        // Levels are the bit values 1, 2, 4, 8 and 16. Only warn (8) and error (16) pass the
        // throwable; verbose, debug and info drop it. Any other value, such as 3, is silently
        // ignored.
        switch (logLevel) {
            case 1:
                AdapterForTLog.logv(tag, msg);
                break;
            case 2:
                AdapterForTLog.logd(tag, msg);
                break;
            case 4:
                AdapterForTLog.logi(tag, msg);
                break;
            case 8:
                AdapterForTLog.logw(tag, msg, tr);
                break;
            case 16:
                AdapterForTLog.loge(tag, msg, tr);
                break;
            default:
                break;
        }
    }
}
