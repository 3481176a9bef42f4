/*
 * Routes task submission to one ThreadHandler, chosen again on every call. The monitor from the
 * SDK config wins when present, then the queue-less pool when its feature switch is on, and
 * otherwise a lazily built default pool. execute also runs tasks inline when it is called off the
 * main thread.
 */
package me.ele.pkg_sdk.thread;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.io.Logger2;

/**
 * Dispatches tasks to the worker thread pool, or runs them on the calling worker thread.
 */
public class ThreadDispatcher {

    private static final String TAG = "me.ele.pkg_sdk.c.d";

    public static Future<?> submit(Runnable r) {
        return getThreadHandler().submit(r);
    }

    public static <T> Future<T> submit(Callable<T> c) {
        return getThreadHandler().submit(c);
    }

    /**
     * A Future comes back only when the task was submitted, that is, on the main thread or with
     * the switch on. Off the main thread, including threads without a Looper, the task runs
     * synchronously, null is returned and exceptions reach the caller.
     */
    @Nullable
    public static Future<?> execute(@NonNull Runnable r) {

        if (FeatureSwitches.isThreadManagerPostOrRunDisabled()) {
            return submit(r);
        }

        Future<?> future = null;

        if (Looper.getMainLooper() == Looper.myLooper()) {
            future = submit(r);
        } else {
            r.run();
        }
        return future;
    }

    /**
     * Because the choice is re-evaluated per call, changing the config or the switch redirects
     * later tasks but leaves already submitted ones where they are.
     */
    @NonNull
    private static ThreadHandler getThreadHandler() {
        if (PkgSdkManager.getConfig() != null && PkgSdkManager.getConfig().getMonitor() != null) {
            return PkgSdkManager.getConfig().getMonitor();
        }
        if (FeatureSwitches.isElegantThreadPolicyEnabled()) {
            return ElegantThreadHandler2.getInstance();
        }
        return DefaultHolder.INSTANCE;
    }

    /**
     * The default pool is constructed on first use only, once, guarded by class initialization.
     */
    private static class DefaultHolder {
        private static final DefaultThreadHandler INSTANCE;
        static {
            Logger2.log(TAG, "init DefaultThreadHandlerHolder");
            INSTANCE = new DefaultThreadHandler();
        }
    }

}
