/*
 * Handler on a given looper that also serves as a java.util.concurrent Executor and as a
 * DelayedHandler that honours requested delays. HomePageThreads uses it for the main handler and
 * for each LazyHandlerThread.
 */
package me.ele.homepage.utils.scheduling;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;

/**
 * handler + executor
 */
public class ExecutorHandler extends DelayedHandler implements Executor {
    private static transient IpChange $ipChange;

    public ExecutorHandler(@NonNull Looper looper) {
        super(looper);
    }

    public ExecutorHandler(@NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
    }

    @Override
    public void enqueueMessage(@NonNull Message msg, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46900")) {
            ipChange.ipc$dispatch("46900", new Object[]{this, msg, delayMillis});
            return;
        }

        // The delay counts from now on the uptime clock. A zero or negative value makes the
        // message due at once, behind messages that are already due.
        sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void execute(Runnable command) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46895")) {
            ipChange.ipc$dispatch("46895", new Object[]{this, command});
            return;
        }

        // Always queues, even on the handler's own thread. The boolean from post is discarded, so
        // after the looper quits the command does not run.
        post(command);
    }

}
