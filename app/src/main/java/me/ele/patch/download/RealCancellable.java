package me.ele.patch.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Stops a running download: unsubscribes it, frees the manager for the next request and tells the
 * callbacks registered so far that it was cancelled, on the main thread when the request asked for
 * it.
 */
class RealCancellable implements Cancellable {
    private final boolean main;
    private final AtomicReference<String> reference;
    private final CompositeDownloadCallback listeners;
    private final Subscription subscription;

    RealCancellable(boolean main, AtomicReference<String> reference, CompositeDownloadCallback listeners,
                    Subscription subscription) {
        this.main = main;
        this.reference = reference;
        this.listeners = listeners;
        this.subscription = subscription;
    }

    @Override
    public boolean isCancelled() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void cancel() {
        if (subscription.isUnsubscribed()) {
            return;
        }
        subscription.unsubscribe();
        // The callbacks are taken before the shared set is cleared for the next request.
        final CompositeDownloadCallback cancelled = listeners.cloneSelf();
        listeners.clear();
        reference.set(null);
        if (main && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cancelled.onCancelled();
                }
            });
        } else {
            cancelled.onCancelled();
        }
    }
}
