/*
 * Gives the process one shared entry point for running background work on ECoordinator's default
 * thread pool, plus a Handler for posting back to the main thread. getInstance creates the single
 * instance lazily with double-checked locking. submit passes tasks straight to the pool that
 * instance captured when it was built.
 */
package me.ele.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.ECoordinator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor2 {
    private static transient IpChange $ipChange;
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static TaskExecutor2 instance = null;
    /**
     * The pool is fetched once, when the instance is constructed, and every submit call shares it.
     */
    private ExecutorService executor = ECoordinator.getDefaultThreadPoolExecutor();

    static {
        ReportUtil.addClassCallTime(-1532095621);
    }

    private TaskExecutor2() {
    }

    public static TaskExecutor2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62102")) {
            return (TaskExecutor2) ipChange.ipc$dispatch("62102", new Object[0]);
        }
        // The outer check skips locking once the instance exists. The inner check under the class
        // lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    /**
     * Every thread from this factory gets the same name and priority 10, which is
     * Thread.MAX_PRIORITY. The daemon flag decides whether these threads keep the JVM alive.
     */
    private static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62131") ? (ThreadFactory) ipChange.ipc$dispatch("62131", new Object[]{name, Boolean.valueOf(daemon)}) : new ThreadFactory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(829891912);
                ReportUtil.addClassCallTime(-1938806936);
            }

            public Thread newThread(@NonNull Runnable r) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62060")) {
                    return (Thread) ipChange.ipc$dispatch("62060", new Object[]{this, r});
                }
                Thread thread = new Thread(r, name);
                thread.setPriority(10);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62081") ? (ExecutorService) ipChange.ipc$dispatch("62081", new Object[]{this}) : this.executor;
    }

    public Future<?> submit(Runnable task) {
        IpChange ipChange = $ipChange;
        // Returns the pool's Future, so callers can wait for or cancel the task. An exception
        // thrown by the task is held in that Future rather than thrown here.
        return AndroidInstantRuntime.support(ipChange, "62119") ? (Future) ipChange.ipc$dispatch("62119", new Object[]{this, task}) : this.executor.submit(task);
    }

    public static Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        // Builds a new Handler on every call. Each one is bound to the main looper, so runnables
        // posted to it run on the UI thread.
        return AndroidInstantRuntime.support(ipChange, "62113") ? (Handler) ipChange.ipc$dispatch("62113", new Object[0]) : new Handler(Looper.getMainLooper());
    }
}
