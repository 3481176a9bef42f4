package com.taobao.appbundle.scheduler.internal;

import java.util.concurrent.Future;

/**
 * Wraps a scheduled task: disposing it cancels the task's Future and takes it out of its parent.
 */
public final class ScheduledRunnable implements Runnable, Disposable {

    private final Runnable actual;
    private DisposableContainer parent;
    private Future<?> future;
    private volatile boolean disposed;

    public ScheduledRunnable(Runnable actual, DisposableContainer parent) {
        this.actual = actual;
        this.parent = parent;
    }

    public synchronized void setFuture(Future<?> future) {
        if (disposed) {
            future.cancel(false);
        } else {
            this.future = future;
        }
    }

    @Override
    public void run() {
        if (disposed) {
            return;
        }
        try {
            actual.run();
        } finally {
            DisposableContainer container;
            synchronized (this) {
                container = parent;
                parent = null;
            }
            if (container != null) {
                container.delete(this);
            }
        }
    }

    @Override
    public void dispose() {
        Future<?> f;
        DisposableContainer container;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            f = future;
            container = parent;
            parent = null;
        }
        if (f != null) {
            f.cancel(false);
        }
        if (container != null) {
            container.delete(this);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
