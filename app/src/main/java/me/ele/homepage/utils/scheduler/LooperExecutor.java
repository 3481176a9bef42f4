/*
 * A Handler on a given Looper that also serves as an Executor. execute posts the command to that
 * looper's thread, and enqueueMessage honours the requested delay.
 */
package me.ele.homepage.utils.scheduler;

import me.ele.homepage.utils.scheduling.DelayedHandler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public class LooperExecutor extends DelayedHandler implements Executor {

    public LooperExecutor(@NonNull Looper looper) {
        super(looper);
    }

    public LooperExecutor(@NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
    }

    @Override
    public void enqueueMessage(@NonNull Message msg, long delayMillis) {
        // The delay is counted from now on the uptime clock; a negative value is treated as 0.
        sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void execute(Runnable command) {
        post(command);
    }
}
