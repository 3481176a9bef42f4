/*
 * Runs a linked sequence of conversion steps, where each step takes the previous step's result as
 * input and runs on a chosen kind of thread. of builds the head with an input supplied by the
 * caller, then appends steps, and start on any link climbs back to the head and runs it. Each run
 * checks its thread and reposts itself if needed, then converts, then runs the next link on the
 * same thread. Links share state only through their neighbours' result and param fields, so a step
 * must be appended with then before start runs past it.
 */
package com.lorradex.downloader.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download6.DownloadTaskManager;
import com.lorradex.thread.TaskExecutor2;

import java.lang.ref.SoftReference;

@VersionInfo(value = {0, 1, 25, 23})
public class ChainTask<P, R> implements Runnable {
    private static transient IpChange $ipChange;
    // Link run straight after this one finishes; then overwrites it, so calling then twice on one
    // task keeps only the last appended step.
    public ChainTask<R, ?> next;
    public R result;
    // Link whose result feeds param; null only for a head made by of.
    public ChainTask<?, P> previous;
    // 0: main thread, 1 and 2: background executors
    public int threadMode = 0;
    // Held softly, so a callback reachable only through here can be cleared by the garbage
    // collector, and run then skips this step and every later one.
    public SoftReference<Converter2<P, R>> callbackRef;
    // Input for the callback; a null here is filled from previous's result when run does its work.
    public P param;

    private ChainTask(int threadMode, Converter2<P, R> callback, P param) {
        this.threadMode = threadMode;
        this.callbackRef = new SoftReference<>(callback);
        this.param = param;
    }

    public static <P, R> ChainTask<P, R> of(Converter2<P, R> callback, P param) {
        // When $ipChange supports this method id, the call is handed to it and the body below is
        // skipped; every method here except the constructor begins with this check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204746")) {
            return (ChainTask) ipChange.ipc$dispatch("204746", new Object[]{callback, param});
        }
        // Heads default to mode 2, so the first step leaves the main thread for the compute
        // executor.
        return new ChainTask<>(2, callback, param);
    }

    public <NR> ChainTask<R, NR> then(int threadMode, Converter2<R, NR> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204752")) {
            return (ChainTask) ipChange.ipc$dispatch("204752", new Object[]{this, Integer.valueOf(threadMode), callback});
        }
        // The new link starts with a null param so that run pulls its input from this task's
        // result.
        ChainTask<R, NR> next = new ChainTask<>(threadMode, callback, null);
        this.next = next;
        next.previous = this;
        return next;
    }

    public <NR> ChainTask<R, NR> then(Converter2<R, NR> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204762")) {
            return (ChainTask) ipChange.ipc$dispatch("204762", new Object[]{this, callback});
        }
        // Defaults to mode 0, which puts the step on the thread of the download manager's handler.
        return then(0, callback);
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204769")) {
            ipChange.ipc$dispatch("204769", new Object[]{this});
            return;
        }
        // Climbing to the head means start on the last link returned by then still runs the chain
        // from its first step.
        ChainTask<?, P> chainTask = this.previous;
        if (chainTask != null) {
            chainTask.start();
        } else {
            run();
        }
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204736")) {
            ipChange.ipc$dispatch("204736", new Object[]{this});
        } else if (this.threadMode == 0 && !PackageUtils.isMainThread()) {
            DownloadTaskManager.getInstance().getHandler().post(this);
        } else if (this.threadMode == 1 && PackageUtils.isMainThread()) {
            TaskExecutor2.getInstance().executeIo(this);
        } else if (this.threadMode == 2 && PackageUtils.isMainThread()) {
            TaskExecutor2.getInstance().executeCompute(this);
        } else {
            // A null result from the previous step leaves param null, so the callback receives
            // null.
            if (this.param == null) {
                ChainTask<?, P> chainTask = this.previous;
                if (chainTask != null) {
                    this.param = chainTask.getResult();
                }
            }
            Converter2<P, R> callback = this.callbackRef.get();
            if (callback != null) {
                this.result = callback.convert(this.param);
                ChainTask<R, ?> chainTask2 = this.next;
                if (chainTask2 != null) {
                    // The next link runs on this thread first and reposts itself only if its mode
                    // requires it.
                    chainTask2.run();
                }
            }
        }
    }

    private R getResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204732")) {
            return (R) ipChange.ipc$dispatch("204732", new Object[]{this});
        }
        return this.result;
    }

    public interface Converter2<PARAM, RESULT> {
        RESULT convert(PARAM param);
    }
}
