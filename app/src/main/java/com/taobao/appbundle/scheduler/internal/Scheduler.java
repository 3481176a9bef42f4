package com.taobao.appbundle.scheduler.internal;

import java.util.concurrent.TimeUnit;

/**
 * Hands out Workers; each Worker schedules Runnables and can be disposed with all it scheduled.
 */
public abstract class Scheduler {

    public abstract Worker createWorker();

    public abstract static class Worker implements Disposable {

        public abstract Disposable schedule(Runnable run);

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }
}
