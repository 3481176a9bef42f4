/*
 * Thread checks and Handler/Looper helpers with fallbacks for older Android versions.
 * isCurrentThread and threadGuard reduce a Handler to its Looper and a Looper to its thread, then
 * compare that thread with the caller's. threadGuard throws CalledFromWrongThreadException on a
 * mismatch where isCurrentThread would return false. post queues a runnable tagged with a token.
 * joinUninterruptibly waits for a thread to end even through interrupts, and quitSafely stops a
 * HandlerThread's looper only after the messages already due have run.
 */
package com.taobao.taopai.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ThreadCompat {
    private static transient IpChange $ipChange;
    private static final String TAG = "ThreadCompat";

    static {
        ReportUtil.addClassCallTime(-1590081453);
    }

    public static boolean isCurrentThread(Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "176362")) {
            return (boolean) $ipChange.ipc$dispatch("176362", new Object[]{handler});
        }
        return isCurrentThread(handler.getLooper());
    }

    public static boolean isCurrentThread(Looper looper) {
        if (AndroidInstantRuntime.support($ipChange, "176384")) {
            return (boolean) $ipChange.ipc$dispatch("176384", new Object[]{looper});
        }
        // Looper.isCurrentThread exists only from API 23; older versions compare the looper's
        // thread with the calling thread directly, which gives the same answer.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return looper.isCurrentThread();
        } else {
            return looper.getThread() == Thread.currentThread();
        }
    }

    public static void post(Handler handler, Runnable runnable, Object token) {
        if (AndroidInstantRuntime.support($ipChange, "176416")) {
            $ipChange.ipc$dispatch("176416", new Object[]{handler, runnable, token});
            return;
        }
        // postAtTime at the current uptime queues the runnable just as post would, but also
        // attaches token, so removeCallbacksAndMessages(token) can cancel it later.
        final long when = SystemClock.uptimeMillis();
        handler.postAtTime(runnable, token, when);
    }

    public static void threadGuard(Thread owner) throws CalledFromWrongThreadException {
        if (AndroidInstantRuntime.support($ipChange, "176449")) {
            $ipChange.ipc$dispatch("176449", new Object[]{owner});
            return;
        }
        final Thread thread = Thread.currentThread();
        // Threads are compared by identity; a null owner never equals the running thread, so it
        // always throws.
        if (thread != owner) {
            throw new CalledFromWrongThreadException(owner);
        }
    }

    public static void threadGuard(Looper looper) throws CalledFromWrongThreadException {
        if (AndroidInstantRuntime.support($ipChange, "176458")) {
            $ipChange.ipc$dispatch("176458", new Object[]{looper});
            return;
        }
        threadGuard(looper.getThread());
    }

    public static void threadGuard(Handler handler) throws CalledFromWrongThreadException {
        if (AndroidInstantRuntime.support($ipChange, "176464")) {
            $ipChange.ipc$dispatch("176464", new Object[]{handler});
            return;
        }
        threadGuard(handler.getLooper());
    }

    public static void joinUninterruptibly(Thread thread) {
        if (AndroidInstantRuntime.support($ipChange, "176401")) {
            $ipChange.ipc$dispatch("176401", new Object[]{thread});
            return;
        }
        // The loop is needed because an interrupt ends join early; the exception is logged and the
        // wait resumes until the thread is dead. A thread that was never started is not alive, so
        // the call returns at once.
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
                Log.w(TAG, "", ex);
            }
        }
    }

    public static void quitSafely(final HandlerThread thread) {
        if (AndroidInstantRuntime.support($ipChange, "176438")) {
            $ipChange.ipc$dispatch("176438", new Object[]{thread});
            return;
        }
        // quitSafely exists from API 18. Before that, a quit is posted to the looper instead, so
        // it runs only after the messages queued ahead of it.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            thread.quitSafely();
        } else {
            final Looper looper = thread.getLooper();
            // getLooper returns null when the thread was never started or has already ended;
            // nothing is quit then and only an error is logged.
            if (null == looper) {
                Log.fe(TAG, "thread is not alive: %s", thread.getName());
            } else {
                new Handler(looper).post(() -> {
                    if (AndroidInstantRuntime.support($ipChange, "176405")) {
                        $ipChange.ipc$dispatch("176405", new Object[]{thread});
                        return;
                    }
                    thread.quit();
                });
            }
        }
    }
}
