/*
 * Static helpers that decide where a Runnable runs: inline on the caller, on the main thread
 * through SdkBootstrap's handler, or on the thread service fetched from ConfigHub under
 * "thread_service", whose worker handler and executor do the background work. Several helpers run
 * the task inline when the caller is already on the right thread or when a setting from
 * AppContext2 says so. Each method defers to $ipChange when AndroidInstantRuntime reports support
 * for its id.
 */
package com.lorradex.thread;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.ThreadService;
import com.lorradex.thread3.NamedRunnable;

import java.util.concurrent.ScheduledExecutorService;

@VersionInfo(value = {0, 1, 755, 57})
public class ThreadUtils2 {
    private static transient IpChange $ipChange;

    public static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        // Compares loopers by identity; a thread without a Looper has a null myLooper and so
        // reports false.
        return !AndroidInstantRuntime.support(ipChange, "201571") ? Looper.getMainLooper() == Looper.myLooper() : ((Boolean) ipChange.ipc$dispatch("201571", new Object[0])).booleanValue();
    }

    public static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201577")) {
            // On the main thread the task runs at once and synchronously; from elsewhere it is
            // queued, and this method returns before it runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                SdkBootstrap.getMainHandler().post(runnable);
            }
        } else {
            ipChange.ipc$dispatch("201577", new Object[]{runnable});
        }
    }

    public static void postToMainThreadDelayed(Runnable runnable, long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201584")) {
            // Always posts, even from the main thread, so the task never runs inside this call;
            // the delay is in milliseconds, as for Handler.postDelayed.
            SdkBootstrap.getMainHandler().postDelayed(runnable, j);
        } else {
            ipChange.ipc$dispatch("201584", new Object[]{runnable, Long.valueOf(j)});
        }
    }

    public static void submitTask(NamedRunnable namedRunnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201597")) {
            ((ThreadService) ConfigHub.get("thread_service")).submitTask(namedRunnable);
        } else {
            ipChange.ipc$dispatch("201597", new Object[]{namedRunnable});
        }
    }

    public static void runInBackground(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201538")) {
            ((ThreadService) ConfigHub.get("thread_service")).runInBackground(runnable);
        } else {
            ipChange.ipc$dispatch("201538", new Object[]{runnable});
        }
    }

    public static void runOnMainThreadSafe(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201565")) {
            // Runs inline if shouldRunInline is set or the caller is on the main thread; only a
            // background caller with that setting off gets a post.
            if (!AppContext2.getInstance().shouldRunInline() && Looper.getMainLooper() != Looper.myLooper()) {
                SdkBootstrap.getMainHandler().post(runnable);
            } else {
                runnable.run();
            }
        } else {
            ipChange.ipc$dispatch("201565", new Object[]{runnable});
        }
    }

    public static void postToWorkerIfReady(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201523")) {
            // With the worker thread disabled, the task runs on the calling thread, whatever
            // thread that is.
            if (!AppContext2.getInstance().isWorkerThreadEnabled()) {
                runnable.run();
            } else {
                ((ThreadService) ConfigHub.get("thread_service")).getWorkerHandler().post(runnable);
            }
        } else {
            ipChange.ipc$dispatch("201523", new Object[]{runnable});
        }
    }

    public static void runOnExecutor(final Runnable runnable, ScheduledExecutorService scheduledExecutorService) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201602")) {
            // Only main-thread callers are moved off; a call from any other thread runs the task
            // inline, and a null task is then skipped.
            if (isMainThread()) {
                if (scheduledExecutorService != null) {
                    scheduledExecutorService.execute(runnable);
                } else {
                    ((ThreadService) ConfigHub.get("thread_service")).execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override // java.lang.Runnable
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange2, "201632")) {
                                Runnable runnable2 = runnable;
                                // A null task can reach this wrapper through runSafely, so it is
                                // checked here and ignored when the wrapper runs.
                                if (runnable2 != null) {
                                    runnable2.run();
                                    return;
                                }
                                return;
                            }
                            ipChange2.ipc$dispatch("201632", new Object[]{this});
                        }
                    });
                }
            } else if (runnable != null) {
                runnable.run();
            }
        } else {
            ipChange.ipc$dispatch("201602", new Object[]{runnable, scheduledExecutorService});
        }
    }

    public static void runSafely(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "201555")) {
            // Passing null means a main-thread caller's task always goes to the thread service
            // rather than to a caller-chosen executor.
            runOnExecutor(runnable, null);
        } else {
            ipChange.ipc$dispatch("201555", new Object[]{runnable});
        }
    }

    public static Looper getWorkerLooper() {
        IpChange ipChange = $ipChange;
        // Follows the same setting as postToWorkerIfReady: it returns the worker's looper when
        // that is enabled and the main looper otherwise, so handlers built on the result run on
        // the main thread when the worker is off.
        return !AndroidInstantRuntime.support(ipChange, "201552") ? AppContext2.getInstance().isWorkerThreadEnabled() ? ((ThreadService) ConfigHub.get("thread_service")).getWorkerHandler().getLooper() : Looper.getMainLooper() : (Looper) ipChange.ipc$dispatch("201552", new Object[0]);
    }
}
