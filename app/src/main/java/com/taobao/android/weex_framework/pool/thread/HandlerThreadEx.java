/*
 * A HandlerThread that starts itself as soon as it is built and keeps one Handler on its own
 * looper, so every post and remove call from the IMUSAsyncThread interface is forwarded to that
 * Handler and runs on this single background thread. The thread id is a slot number set from
 * outside through setThreadId. post with an instance tags each message with the instance's token,
 * so removeCallbacksAndMessages(token) can later drop all of that instance's pending work at once.
 * onLooperPrepared raises the thread priority, and destroyThread ends the looper.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.util.RunnableEx;

public class HandlerThreadEx extends HandlerThread implements IMUSAsyncThread {
  private static transient /* synthetic */ IpChange $ipChange;
    private final Handler handler;
    /**
     * Stays 0 until setThreadId is called; MUSWorkManager sets it to the thread's slot and uses it
     * in releaseThread as an index into its load counters.
     */
    private int threadId;

    public HandlerThreadEx(String name) {
        super(name);
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that has not been started and the Handler below would then have no looper.
        super.start();
        handler = new Handler(getLooper());
    }

    @Override
    public int getThreadId() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this id, the call goes to ipc$dispatch
        // instead and the body below does not run; every method here starts with the same check.
        if (AndroidInstantRuntime.support(ipChange, "118010")) {
            return ((Integer) ipChange.ipc$dispatch("118010", new Object[]{this})).intValue();
        }
        return threadId;
    }

    @Override
    public void setThreadId(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118085")) {
            ipChange.ipc$dispatch("118085", new Object[]{this, Integer.valueOf(id)});
            return;
        }
        threadId = id;
    }

    @Override
    public void post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118030")) {
            ipChange.ipc$dispatch("118030", new Object[]{this, runnable});
            return;
        }
        handler.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118078")) {
            ipChange.ipc$dispatch("118078", new Object[]{this, token});
            return;
        }
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable command, Object token, long whenMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118046")) {
            ipChange.ipc$dispatch("118046", new Object[]{this, command, token, Long.valueOf(whenMills)});
            return;
        }
        handler.postAtTime(command, token, whenMills);
    }

    @Override
    public void postDelayed(Runnable command, long delayMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118057")) {
            ipChange.ipc$dispatch("118057", new Object[]{this, command, Long.valueOf(delayMills)});
            return;
        }
        handler.postDelayed(command, delayMills);
    }

    @Override
    public void removeCallbacks(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118074")) {
            ipChange.ipc$dispatch("118074", new Object[]{this, task});
            return;
        }
        handler.removeCallbacks(task);
    }

    @Override
    public void post(Runnable runnable, MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118037")) {
            ipChange.ipc$dispatch("118037", new Object[]{this, runnable, instance});
            return;
        }
        // Message.obtain with a runnable makes the handler run that runnable when the message is
        // handled; setting obj to the token is what lets removeCallbacksAndMessages(token) find
        // and remove it.
        Message message = Message.obtain(handler, runnable);
        message.obj = instance.getToken();
        // A delay of 0 queues the message for the current time, so it is ordered like a plain
        // post.
        handler.sendMessageDelayed(message, 0);
    }

    @Override
    protected void onLooperPrepared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118020")) {
            ipChange.ipc$dispatch("118020", new Object[]{this});
            return;
        }
        try {
            // The priority is raised only above SDK 23; any Throwable from setThreadPriority is
            // swallowed so the looper still runs at its default priority.
            if (Build.VERSION.SDK_INT > 23) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void destroyThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118004")) {
            ipChange.ipc$dispatch("118004", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 18) {
            quitSafely();
        } else {
            // Before SDK 18 the quit is queued as a message on the same looper, so work posted
            // before it still runs first.
            Handler handler = new Handler(getLooper());
            handler.post(new RunnableEx() {
              private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void safeRun() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "117880")) {
                        ipChange.ipc$dispatch("117880", new Object[]{this});
                        return;
                    }
                    HandlerThreadEx.this.quit();
                }
            });
        }
    }

    /**
     * Holds nothing beyond the dispatch check; without a dispatch it does nothing.
     */
    public static void preloadClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118063")) {
            ipChange.ipc$dispatch("118063", new Object[0]);
        }
    }

    /**
     * Like preloadClass, only the dispatch check runs; the thread itself is not stopped here,
     * which needs destroyThread.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118068")) {
            ipChange.ipc$dispatch("118068", new Object[]{this});
        }
    }
}
