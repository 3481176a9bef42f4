/*
 * Process-wide singleton that holds shared runtime services: an application context, a lazily
 * created single-thread executor, a lazily created Handler on its own looper thread, one stage
 * observer, a window-blocking flag and a white-page send listener. Other code reaches it through
 * instance(); DiskSwitcher, for example, reads context(), so setContext has to run before such
 * reads. Every method first asks AndroidInstantRuntime whether its key is supported and, if so,
 * hands the call to $ipChange and skips its own body.
 */
package com.taobao.monitor.terminator.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.WhitePageSendLister;
import com.taobao.monitor.terminator.impl.Stage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 通用初始化配置
 */
public class Global {

    /**
     * Checked at the start of every method here; when AndroidInstantRuntime.support returns true,
     * ipc$dispatch produces the result instead of the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final Object executorLock = new Object();
    private final Object handlerLock = new Object();
    private Context context;
    private Executor executor;
    private Handler handler;
    /**
     * Volatile, so a value written by setGlobalBlockWindow on one thread is seen by readers on
     * other threads without taking a lock.
     */
    private volatile boolean globalBlockWindow = false;
    private StageObserver observer;

    private WhitePageSendLister whitePageSendLister;

    public static Global instance() {
        if (AndroidInstantRuntime.support($ipChange, "102323")) {
            return (Global) $ipChange.ipc$dispatch("102323", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public Context context() {
        if (AndroidInstantRuntime.support($ipChange, "102270")) {
            return (Context) $ipChange.ipc$dispatch("102270", new Object[]{this});
        }
        return context;
    }

    public Global setContext(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "102365")) {
            return (Global) $ipChange.ipc$dispatch("102365", new Object[]{this, context});
        }
        this.context = context;
        return this;
    }

    public Executor executor() {
        if (AndroidInstantRuntime.support($ipChange, "102292")) {
            return (Executor) $ipChange.ipc$dispatch("102292", new Object[]{this});
        }
        // The outer check skips the lock once the executor exists, and the inner check stops two
        // racing threads from each building one.
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    // A single worker thread runs submitted tasks one at a time, in submission
                    // order, on a thread named "ApmGodEye".
                    executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            if (AndroidInstantRuntime.support($ipChange, "102417")) {

                                return (Thread) $ipChange.ipc$dispatch("102417", new Object[]{this, r});
                            }
                            return new Thread(r, "ApmGodEye");
                        }
                    });
                }
            }
        }
        return executor;
    }

    /**
     * Replaces whatever executor() would return; if this is called before the first executor()
     * call, the default single-thread executor is never built.
     */
    public void setExecutor(Executor executor) {
        if (AndroidInstantRuntime.support($ipChange, "102380")) {
            $ipChange.ipc$dispatch("102380", new Object[]{this, executor});
            return;
        }
        Global.this.executor = executor;
    }

    public Handler handler() {
        if (AndroidInstantRuntime.support($ipChange, "102310")) {
            return (Handler) $ipChange.ipc$dispatch("102310", new Object[]{this});
        }
        if (handler == null) {
            synchronized (handlerLock) {
                if (handler == null) {
                    // The thread must be started before getLooper, which returns null for a thread
                    // that is not alive and otherwise waits until the looper is ready.
                    HandlerThread handlerThread = new HandlerThread("ApmHandler");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Only one observer is kept: a second registration replaces the first, and passing null stops
     * notifications.
     */
    public void registerStageObserver(StageObserver observer) {
        if (AndroidInstantRuntime.support($ipChange, "102348")) {
            $ipChange.ipc$dispatch("102348", new Object[]{this, observer});
            return;
        }
        Global.this.observer = observer;
    }

    public void notifyStageObserver(Stage stage) {
        if (AndroidInstantRuntime.support($ipChange, "102340")) {
            $ipChange.ipc$dispatch("102340", new Object[]{this, stage});
            return;
        }
        // Reads the field once into a local, so the null check and the call use the same observer
        // even if another thread re-registers in between.
        StageObserver observer = this.observer;
        if (observer != null) {
            observer.call(stage);
        }
    }

    public void setHandler(Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "102399")) {
            $ipChange.ipc$dispatch("102399", new Object[]{this, handler});
            return;
        }
        Global.this.handler = handler;
    }

    public boolean isGlobalBlockWindow() {
        if (AndroidInstantRuntime.support($ipChange, "102330")) {

            return (Boolean) $ipChange.ipc$dispatch("102330", new Object[]{this});
        }
        return globalBlockWindow;
    }

    public void setGlobalBlockWindow(boolean globalBlockWindow) {
        if (AndroidInstantRuntime.support($ipChange, "102387")) {
            $ipChange.ipc$dispatch("102387", new Object[]{this, Boolean.valueOf(globalBlockWindow)});
            return;
        }
        this.globalBlockWindow = globalBlockWindow;
    }

    public void setWhitePageSendLister(WhitePageSendLister whitePageSendLister) {
        if (AndroidInstantRuntime.support($ipChange, "102407")) {
            $ipChange.ipc$dispatch("102407", new Object[]{this, whitePageSendLister});
            return;
        }
        this.whitePageSendLister = whitePageSendLister;
    }

    public WhitePageSendLister getWhitePageSendLister() {
        if (AndroidInstantRuntime.support($ipChange, "102305")) {
            return (WhitePageSendLister) $ipChange.ipc$dispatch("102305", new Object[]{this});
        }
        return whitePageSendLister;
    }

    private Global() {
    }

    /**
     * INSTANCE is built on the first access to Holder, which is the first instance() call, and JVM
     * class initialisation makes that happen once.
     */
    private static class Holder {
        static final Global INSTANCE = new Global();
    }
}
