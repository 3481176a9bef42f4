/*
 * Hands out the Looper of one background HandlerThread, created on first use and kept in a static
 * map by name. getLooper asks getHandlerThread for the thread under AD_THREAD_NAME, so every
 * caller shares that thread and its queue, and a thread whose Looper is gone is replaced.
 */
package com.o2o.ad.threads;

import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * 在异步线程中运行<br/>
 * 想注册到某个正常的线程中，就可以运行
 */
public final class AdLooper {

    private static transient IpChange $ipChange;
    private static final String AD_THREAD_NAME = "";
    private static final HashMap<String, HandlerThread> threads = new HashMap<>();

    public static Looper getLooper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Looper) ipChange.ipc$dispatch("", new Object[0]);
        }
        return getHandlerThread(AD_THREAD_NAME).getLooper();
    }

    private static HandlerThread getHandlerThread(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (HandlerThread) ipChange.ipc$dispatch("", new Object[]{name});
        }
        synchronized (threads) {
            HandlerThread thread = threads.get(name);
            // HandlerThread.getLooper returns null once the thread is no longer alive, so the
            // stale entry is dropped and a new thread is started below.
            if (thread != null && thread.getLooper() == null) { // 说明这个thread死掉了，要重新创建
                threads.remove(name);
                thread = null;
            }

            if (thread == null) {
                thread = new HandlerThread(name);
                // Started before it is stored, so a getLooper call on the returned thread waits
                // for the loop instead of returning null.
                thread.start();
                threads.put(name, thread);
            }
            return thread;
        }
    }

}
