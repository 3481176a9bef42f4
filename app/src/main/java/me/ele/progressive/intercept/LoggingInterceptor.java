/*
 * Logs one info line per task hook, covering collection, setting the result and delivery to a
 * listener, each carrying the task's info. It does nothing else to the task, data map, listener or
 * result, and returns false from all three hooks, whereas ExceptionSafeInterceptor returns true.
 */
package me.ele.progressive.intercept;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.progressive.DataMap;
import me.ele.progressive.Logger2;
import me.ele.progressive.Result2;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.task.Worker2;

public class LoggingInterceptor implements Interceptor2<Worker2> {
    private static transient IpChange $ipChange;
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(-135373530);
        ReportUtil.addClassCallTime(-501696674);
        // Built once in the static block and shared by every instance.
        TAG = Logger2.createTag("Worker");
    }

    @Override
    public boolean onCollectData(Worker2 task, DataMap dataMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62334")) {
            return (Boolean) change.ipc$dispatch("62334", new Object[]{this, task, dataMap});
        }
        Logger2.getInstance().info(TAG, String.format("intercept-collectData-%s", task.getInfo()));
        // Neither calls doCollect nor touches dataMap; the false return is all this hook sends
        // back.
        return false;
    }

    @Override
    public boolean onDataFinish(Worker2 task, WorkerListener<Worker2> listener, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62351")) {
            return (Boolean) change.ipc$dispatch("62351", new Object[]{this, task, listener, result});
        }
        // The message carries only the task info; neither the listener nor the result is logged.
        Logger2.getInstance().info(TAG, String.format("intercept-onDataFinish-%s", task.getInfo()));
        return false;
    }

    @Override
    public boolean onSetResult(Worker2 task, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62373")) {
            return (Boolean) change.ipc$dispatch("62373", new Object[]{this, task, result});
        }
        Logger2.getInstance().info(TAG, String.format("intercept-setResult-%s", task.getInfo()));
        // Logs the task info alone, so a success and a failure result produce the same line.
        return false;
    }
}
