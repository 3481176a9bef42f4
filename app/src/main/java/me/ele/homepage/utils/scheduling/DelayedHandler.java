/*
 * Handler base type that lets schedulers hand over a message together with a delay, leaving each
 * subclass to decide how that delay is applied.
 */
package me.ele.homepage.utils.scheduling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DelayedHandler extends Handler {
    public DelayedHandler(@NonNull Looper looper) {
        super(looper);
    }

    public DelayedHandler(@NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
    }

    /**
     * DelayedHandlerScheduler calls this for every task. ExecutorHandler honours the delay;
     * MainThreadHandler ignores it and sends to the front of the queue.
     */
    public abstract void enqueueMessage(@NonNull Message msg, long delayMillis);

}
