/*
 * Connects the mtopsdk LogAdapter interface to TLog. The reported level is fixed at debug, and
 * trace logs pass straight through. printLog hands each message to a Coordinator task, which picks
 * the AdapterForTLog call from the numeric level.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.log.LogLevel;
import com.taobao.tlog.adapter.AdapterForTLog;

import mtopsdk.common.log.LogAdapter;

public class TLogAdapter2 implements LogAdapter {
    private static transient IpChange $ipChange;

    @Override
    public String getLogLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86266")) {
            return (String) change.ipc$dispatch("86266", new Object[]{this});
        }
        return LogLevel.D.getName();
    }

    @Override
    public void traceLog(String tag, String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86301")) {
            change.ipc$dispatch("86301", new Object[]{this, tag, info});
            return;
        }
        AdapterForTLog.traceLog(tag, info);
    }

    @Override
    public void printLog(final int level, final String tag, final String format, final Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86289")) {
            change.ipc$dispatch("86289", new Object[]{this, level, tag, format, throwable});
            return;
        }
        // Writing happens off the calling thread, so a message may be written after printLog
        // returns and out of order with traceLog output.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                logWithLevel(level, tag, format, throwable);
            }
        });
    }

    private static void logWithLevel(int level, String tag, String msg, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86281")) {
            change.ipc$dispatch("86281", new Object[]{level, tag, msg, e});
            return;
        }
        // Level values map 1 to verbose, 2 to debug, 4 to info, 8 to warn and 16 to error; any
        // other value, such as a combined mask, is dropped without output.
        switch (level) {
            case 16:
                AdapterForTLog.loge(tag, msg, e);
                break;
            case 8:
                AdapterForTLog.logw(tag, msg, e);
                break;
            case 4:
                // Info, debug and verbose do not pass the throwable, so only warn and error keep
                // it.
                AdapterForTLog.logi(tag, msg);
                break;
            case 2:
                AdapterForTLog.logd(tag, msg);
                break;
            case 1:
                AdapterForTLog.logv(tag, msg);
                break;
        }
    }
}
