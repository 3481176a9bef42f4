/*
 * Provides one lazily created, process-wide pair of handlers: one bound to the main looper and one
 * bound to a background HandlerThread. Callers pass Runnables to the runOn methods, with or
 * without a delay. Everything posted to the worker thread runs one task at a time, in posting
 * order.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HandlerManager {

    private static transient IpChange $ipChange;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static HandlerManager sInstance;
    private Handler mUIHandler;
    private Handler mSubThreadHandler;

    /**
     * The thread is started here and never quit in this class, so the worker lives for the rest of
     * the process once getInstance has been called.
     */
    private HandlerManager(){
        //UI线程的handler
        this.mUIHandler = new Handler(Looper.getMainLooper());
        //Android新建一个HandlerThread
        HandlerThread thread = new HandlerThread("HandlerManager-HandlerThread",Process.THREAD_PRIORITY_BACKGROUND);
        //启动该线程
        thread.start();
        //获取该线程的Handler
        mSubThreadHandler = new Handler(thread.getLooper());
    }

    public static HandlerManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "240553")) {
            return (HandlerManager)$ipChange.ipc$dispatch("240553", new Object[0]);
        } else {
            // The unlocked check avoids synchronizing after the first creation. The second check,
            // made under the class lock, stops two racing threads from each building an instance.
            if (sInstance == null) {
                synchronized(HandlerManager.class) {
                    if (sInstance == null) {
                        sInstance = new HandlerManager();
                    }
                }
            }

            return sInstance;
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "240561")) {
            $ipChange.ipc$dispatch("240561", new Object[]{this, runnable});
        } else {
            this.mUIHandler.post(runnable);
        }

    }

    public void runOnUiThread(Runnable runnable, long delay) {
        if (AndroidInstantRuntime.support($ipChange, "240568")) {
            $ipChange.ipc$dispatch("240568", new Object[]{this, runnable, delay});
        } else {
            this.mUIHandler.postDelayed(runnable, delay);
        }

    }

    public void runOnWorkerThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "240577")) {
            $ipChange.ipc$dispatch("240577", new Object[]{this, runnable});
        } else {
            // Because the HandlerThread has one looper, a long-running task delays every task
            // queued after it.
            this.mSubThreadHandler.post(runnable);
        }

    }

    public void runOnWorkerThread(Runnable runnable, long delay) {
        if (AndroidInstantRuntime.support($ipChange, "240585")) {
            $ipChange.ipc$dispatch("240585", new Object[]{this, runnable, delay});
        } else {
            this.mSubThreadHandler.postDelayed(runnable, delay);
        }

    }
}
