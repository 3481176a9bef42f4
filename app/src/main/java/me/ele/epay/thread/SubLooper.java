/*
 * Runs Runnables on one background HandlerThread named "SubLooper", which starts the first time
 * any method touches SubLooperHolder. post runs the task inline when the caller is already that
 * thread and queues it otherwise, while postImmediately and postDelayed always queue. cancel and
 * clearQueue remove pending work, and quit2 and quitSafely2 stop the thread's Looper. Tasks run
 * one at a time, in queue order, on that single thread, so a slow task delays every later one.
 * After either quit the holder keeps the same handler, and its looper no longer delivers later
 * posts.
 */
package me.ele.epay.thread;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SubLooper {
    private static transient IpChange $ipChange;
    private static final String TAG = "SubLooper";

    static {
        ReportUtil.addClassCallTime(-1539340301);
    }

    private SubLooper() {
        throw new UnsupportedOperationException(TAG);
    }

    public static void post(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44280")) {
            ipChange.ipc$dispatch("44280", new Object[]{runnable});
        } else if (isCurrentThread()) {
            // The task runs inline, so a task that posts to SubLooper runs the new work before
            // returning, not after the queue drains.
            runnable.run();
        } else {
            SubLooperHolder.INSTANCE.handler.post(runnable);
        }
    }

    public static void postImmediately(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44265")) {
            ipChange.ipc$dispatch("44265", new Object[]{runnable});
        } else {
            // This always queues, even from the worker thread itself, so the task runs after the
            // current one finishes.
            SubLooperHolder.INSTANCE.handler.post(runnable);
        }
    }

    public static void postDelayed(@NonNull final Runnable runnable, final long delayInMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44272")) {
            ipChange.ipc$dispatch("44272", new Object[]{runnable, Long.valueOf(delayInMills)});
        } else {
            SubLooperHolder.INSTANCE.handler.postDelayed(runnable, delayInMills);
        }
    }

    public static void cancel(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44252")) {
            ipChange.ipc$dispatch("44252", new Object[]{runnable});
        } else {
            // Removes every pending post of this Runnable object; one that is already running
            // continues.
            SubLooperHolder.INSTANCE.handler.removeCallbacks(runnable);
        }
    }

    public static void clearQueue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44257")) {
            ipChange.ipc$dispatch("44257", new Object[0]);
        } else {
            // A null token matches every callback and message, so this empties the whole queue,
            // including work posted by other callers.
            SubLooperHolder.INSTANCE.handler.removeCallbacksAndMessages((Object) null);
        }
    }

    public static void quit2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44277")) {
            ipChange.ipc$dispatch("44277", new Object[0]);
        } else {
            // Stops the loop at once and drops all pending messages, whether due now or delayed.
            SubLooperHolder.INSTANCE.handler.getLooper().quit();
        }
    }

    public static void quitSafely2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44278")) {
            ipChange.ipc$dispatch("44278", new Object[0]);
        } else {
            // Messages already due still run before the loop stops; those scheduled for later are
            // dropped.
            SubLooperHolder.INSTANCE.handler.getLooper().quitSafely();
        }
    }

    public static boolean isCurrentThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44260")) {
            return ((Boolean) ipChange.ipc$dispatch("44260", new Object[0])).booleanValue();
        }
        // Even this check initializes SubLooperHolder, and so starts the thread, if nothing has
        // touched it yet.
        return SubLooperHolder.INSTANCE.handler.getLooper().getThread() == Thread.currentThread();
    }

    // Handler bound to its own background thread
    private static final class WorkerHandler {
        private final Handler handler;

        static {
            ReportUtil.addClassCallTime(-1945919867);
        }

        private WorkerHandler() {
            HandlerThread thread = new HandlerThread(SubLooper.TAG);
            // The thread must be started first: getLooper waits until the started thread has
            // created its looper.
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }
    }

    private static class SubLooperHolder {
        private static final WorkerHandler INSTANCE;

        static {
            ReportUtil.addClassCallTime(828897201);
            // This runs once, at the holder's first use, so only one HandlerThread is ever
            // created.
            INSTANCE = new WorkerHandler();
        }

        private SubLooperHolder() {
            throw new UnsupportedOperationException(SubLooper.TAG + ".LazyHolder");
        }
    }
}
