/*
 * Task variant whose start() runs prepare() and then hands control to the subclass's asyncRun.
 * afterRun() fires only when the subclass calls the listener's onComplete. run() is final and
 * empty, so no work goes through the synchronous path.
 */
package com.taobao.android.behavir.task;

import android.support.annotation.NonNull;

import com.taobao.android.behavir.config.BHRTaskConfigBase;

public abstract class AsyncTask extends Task {

    public AsyncTask(@NonNull BHRTaskConfigBase taskConfig, @NonNull Object triggerEvent) {
        super(taskConfig, triggerEvent);
    }

    @Override
    public void start() {
        prepare();
        asyncRun(new Listener() {
            @Override
            public void onComplete() {
                afterRun();
            }
        });
    }

    // Work is done in asyncRun instead.
    @Override
    public final void run() {

    }

    public interface Listener {
        void onComplete();
    }

    /**
     * Implementations must call listener.onComplete() to trigger afterRun(); if they never call
     * it, afterRun() never runs.
     */
    public abstract void asyncRun(Listener listener);

    public void afterRun() {

    }
}
