/*
 * Lets a Handler serve as an Executor: each task is posted to the given Looper's queue and runs on
 * that looper's thread in post order.
 */
package me.ele.android.lwalle.tracker;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public class HandlerExecutor extends Handler implements Executor {

    public HandlerExecutor(@NonNull Looper looper) {
        super(looper);
    }

    public HandlerExecutor(@NonNull Looper looper, @Nullable Callback callback) {
        super(looper, callback);
    }

    @Override
    public void execute(Runnable runnable) {
        post(runnable);
    }
}
