/*
 * Gives callers a background thread with its own Handler. Each instance starts one HandlerThread
 * at background priority, named "SubLooper.<serial>.<name>", and posts work to it; run executes
 * inline when already on that thread. Two static counters track every instance ever created and
 * the instances that have not quit, and getDefault returns a shared instance created on first use.
 * After quit or quitSafely the looper stops, so later posts to that instance are not run.
 */
package com.ralrolia.android.ltracker.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SubHandler {
    private static transient IpChange $ipChange;

    private static final String TAG = "SubLooper";
    /**
     * Never decreases; each constructor takes the next value for its thread name, so the first
     * instance is numbered 1.
     */
    private static final AtomicInteger sn = new AtomicInteger(0);
    /**
     * Incremented in the constructor and decremented at most once per instance, on the first quit
     * or quitSafely.
     */
    private static final AtomicInteger instances = new AtomicInteger(0);

    private final Handler handler;
    /**
     * Ensures only the first quit call decrements the counter and stops the looper; later calls of
     * either kind do nothing.
     */
    private final AtomicBoolean quit = new AtomicBoolean(false);

    /**
     * The holder class is loaded, and the default thread started, only when getDefault first
     * touches INSTANCE.
     */
    private static final class DefaultHolder {
        private static final SubHandler INSTANCE = new SubHandler("__ltracker_default__", null);
    }

    private SubHandler(@NonNull String name, Handler.Callback callback) {
        instances.incrementAndGet();
        HandlerThread thread = new HandlerThread("SubLooper." + sn.incrementAndGet() + "." + (name), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // handler is always bound to a live looper.
        handler = new Handler(thread.getLooper(), callback);
    }

    public static SubHandler getDefault() {
        if (AndroidInstantRuntime.support($ipChange, "94216")) {
            return (SubHandler) $ipChange.ipc$dispatch("94216", new Object[0]);
        }
        return DefaultHolder.INSTANCE;
    }

    public static SubHandler get() {
        if (AndroidInstantRuntime.support($ipChange, "94199")) {
            return (SubHandler) $ipChange.ipc$dispatch("94199", new Object[0]);
        }
        // An empty name gives a thread name ending in a dot, such as "SubLooper.3.".
        return new SubHandler("", null);
    }

    public static SubHandler get(@NonNull String name) {
        if (AndroidInstantRuntime.support($ipChange, "94203")) {
            return (SubHandler) $ipChange.ipc$dispatch("94203", new Object[]{name});
        }
        return new SubHandler(name, null);
    }

    public static SubHandler get(@NonNull String name, Handler.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "94209")) {
            return (SubHandler) $ipChange.ipc$dispatch("94209", new Object[]{name, callback});
        }
        return new SubHandler(name, callback);
    }

    public static int sn() {
        if (AndroidInstantRuntime.support($ipChange, "94279")) {
            return ((Integer) $ipChange.ipc$dispatch("94279", new Object[0])).intValue();
        }
        return sn.get();
    }

    public static int instances() {
        if (AndroidInstantRuntime.support($ipChange, "94233")) {
            return ((Integer) $ipChange.ipc$dispatch("94233", new Object[0])).intValue();
        }
        return instances.get();
    }

    /**
     * Runs the task at once when the caller is already on this instance's thread, which avoids a
     * queue round trip and keeps order with the code around it. From any other thread it is
     * queued.
     */
    public void run(@NonNull Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "94264")) {
            $ipChange.ipc$dispatch("94264", new Object[]{this, runnable});
        } else if (self()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public Handler getHandler() {
        if (AndroidInstantRuntime.support($ipChange, "94223")) {
            return (Handler) $ipChange.ipc$dispatch("94223", new Object[]{this});
        }
        return handler;
    }

    public void post(@NonNull Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "94234")) {
            $ipChange.ipc$dispatch("94234", new Object[]{this, runnable});
        } else {
            handler.post(runnable);
        }
    }

    /**
     * The delay is in milliseconds, measured by the handler from the moment of posting.
     */
    public void post(@NonNull Runnable runnable, long millis) {
        if (AndroidInstantRuntime.support($ipChange, "94245")) {
            $ipChange.ipc$dispatch("94245", new Object[]{this, runnable, Long.valueOf(millis)});
        } else {
            handler.postDelayed(runnable, millis);
        }
    }

    /**
     * Removes pending posts of this same runnable object only; a task that is already running is
     * not stopped.
     */
    public void cancel(@NonNull Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "94183")) {
            $ipChange.ipc$dispatch("94183", new Object[]{this, runnable});
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "94192")) {
            $ipChange.ipc$dispatch("94192", new Object[]{this});
        } else {
            // A null token removes every pending callback and message, including messages sent
            // through getHandler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the looper without running anything still queued, delayed or due.
     */
    public void quit() {
        if (AndroidInstantRuntime.support($ipChange, "94251")) {
            $ipChange.ipc$dispatch("94251", new Object[]{this});
        } else if (!quit.getAndSet(true)) {
            instances.decrementAndGet();
            handler.getLooper().quit();
        }
    }

    /**
     * Runs messages that are already due and drops delayed ones before the looper stops.
     */
    public void quitSafely() {
        if (AndroidInstantRuntime.support($ipChange, "94257")) {
            $ipChange.ipc$dispatch("94257", new Object[]{this});
        } else if (!quit.getAndSet(true)) {
            instances.decrementAndGet();
            handler.getLooper().quitSafely();
        }
    }

    /**
     * True only when called from this instance's own looper thread.
     */
    public boolean self() {
        if (AndroidInstantRuntime.support($ipChange, "94267")) {
            return ((Boolean) $ipChange.ipc$dispatch("94267", new Object[]{this})).booleanValue();
        } else if (handler.getLooper().getThread() == Thread.currentThread()) {
            return true;
        } else {
            return false;
        }
    }
}
