package com.uc.webview.export.internal.setup;

import android.os.Handler;
import android.os.Looper;

/**
 * A setup step that runs on a thread of its own once that thread's looper is ready, and keeps the
 * error that stopped it.
 */
public abstract class UCAsyncTask<RETURN_TYPE, CALLBACK_TYPE> implements Runnable {
    /** The priority of the thread that the task runs on. */
    protected final Integer mPriority;
    /** Whether the task runs on a thread of its own. */
    protected final Boolean mAsync;
    private Handler mHandler;
    private UCSetupException mException;

    public UCAsyncTask() {
        this(null, Boolean.FALSE);
    }

    public UCAsyncTask(Integer priority, Boolean async) {
        this.mPriority = priority;
        this.mAsync = async;
    }

    @Override
    public abstract void run();

    /** The error that stopped the task, or null. */
    public UCSetupException getException() {
        return mException;
    }

    public void setException(UCSetupException exception) {
        mException = exception;
    }

    /** Takes the looper of the task's thread and runs the task on it. */
    private void onLooperPrepared(Looper looper) {
        mHandler = new Handler(looper);
        mHandler.post(this);
    }

    static void access$6300(UCAsyncTask task, Looper looper) {
        task.onLooperPrepared(looper);
    }

    static void access$6700(UCAsyncTask task, Looper looper) {
        task.onLooperPrepared(looper);
    }
}
