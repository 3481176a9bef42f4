/*
 * Fans each download event out to a set of callbacks, in insertion order and without duplicates,
 * so several requests for the same download share one event stream. The set is guarded by its own
 * monitor. open must be called before addListener has any effect, and clear both empties the set
 * and closes it again. Listeners added after a download ends are therefore dropped silently until
 * the next open.
 */
package me.ele.patch.download;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

class CompositeDownloadCallback implements DownloadCallback {

    private boolean open = false;

    private final Set<DownloadCallback> callbacks;

    /**
     * Copies the given collection, so later changes to the source do not reach this instance.
     */
    public CompositeDownloadCallback(Collection<DownloadCallback> callbacks) {
        this.callbacks = new LinkedHashSet<>(callbacks);
    }

    public CompositeDownloadCallback() {
        this(new LinkedHashSet<DownloadCallback>());
    }

    /**
     * A listener added while closed is ignored without error; a duplicate added while open throws.
     */
    public void addListener(DownloadCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        synchronized (callbacks) {
            // callbacks are only accepted while open
            if (open && !callbacks.add(callback)) {
                throw new IllegalStateException("DownloadCallback is already exists.");
            }
        }
    }

    /**
     * The copy starts closed, because open defaults to false.
     */
    public CompositeDownloadCallback cloneSelf() {
        synchronized (callbacks) {
            return new CompositeDownloadCallback(callbacks);
        }
    }

    public void clear() {
        synchronized (callbacks) {
            callbacks.clear();
            open = false;
        }
    }

    public void open() {
        synchronized (callbacks) {
            this.open = true;
        }
    }

    /**
     * Callbacks run while the lock is held, so a callback that blocks also delays addListener and
     * clear on other threads.
     */
    @Override
    public void onProgressChanged(int progress) {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onProgressChanged(progress);
            }
        }
    }

    @Override
    public void onSuccess(File file) {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onSuccess(file);
            }
        }
    }

    @Override
    public void onCancelled() {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onCancelled();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onFailure(e);
            }
        }
    }

}
