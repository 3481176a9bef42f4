/*
 * Adapts an Android Handler to the Executor interface: each submitted Runnable is posted to the
 * message queue of the Looper given at construction and runs later on that Looper's thread.
 */
package me.ele.android.lwalle.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;

public class PostingExecutor extends Handler implements Executor {

    private static transient IpChange $ipChange;

    public PostingExecutor(@NonNull Looper looper) {
        super(looper);
    }

    public PostingExecutor(@NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
    }

    @Override
    public void execute(Runnable command) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145576")) {
            ipChange.ipc$dispatch("145576", new Object[] { this, command });
            return;
        }
        // The command never runs inline, even when execute is called on the Looper's own thread;
        // it runs after messages already in the queue.
        this.post(command);
    }
}
