/*
 * Keeps a small fixed pool of HandlerThreadEx threads, created only when first needed, and one
 * counter per slot of how many users hold that thread. acquireThread picks the slot with the
 * lowest counter and raises it, releaseThread lowers it again by the thread's id, and ensureThread
 * creates the thread for a slot under that slot's lock. A separate free thread lives outside the
 * pool and its counters. One shared instance is reached through getInstance.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;

import androidx.annotation.MainThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

@MainThread
public class MUSWorkManager {
  private static transient /* synthetic */ IpChange $ipChange;
    private static final String THREAD_NAME = "Weex_";
    private final HandlerThreadEx[] threads;
    private final AtomicInteger[] threadPayload;
    private static final int MAX_THREAD_COUNT = 4;

    /**
     * The nested class is loaded, and the instance built, only on the first getInstance call.
     */
    private static final class Holder {
        private static final MUSWorkManager INSTANCE = new MUSWorkManager();
    }

    private HandlerThreadEx mWeexSingleFreeThread;


    public MUSWorkManager() {
        // Pool size example: 8 cores on SDK 28 gives min(8, 4) = 4 threads; 8 cores on SDK 23
        // gives 4, then (4 + 1) / 2 = 2; 1 core on SDK 21 gives (1 + 1) / 2 = 1. The final clamp
        // keeps at least one slot.
        int processorCount = Runtime.getRuntime().availableProcessors();
        if (processorCount > MAX_THREAD_COUNT) {
            processorCount = MAX_THREAD_COUNT;
        }
        if (Build.VERSION.SDK_INT <= 23) {
            processorCount = (processorCount + 1) / 2;
        }
        if (processorCount < 1) {
            processorCount = 1;
        }
        threads = new HandlerThreadEx[processorCount];
        threadPayload = new AtomicInteger[processorCount];
        for (int i = 0; i < processorCount; i++) {
            threadPayload[i] = new AtomicInteger();
        }
    }

    public HandlerThreadEx acquireThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117936")) {
            return (HandlerThreadEx) ipChange.ipc$dispatch("117936", new Object[]{this});
        }
        // Strict less-than keeps ties on the lowest index; counters [2, 1, 1, 3] choose slot 1.
        int best = 0;
        int minimum = threadPayload[0].get();
        int i = 1, length = threadPayload.length;
        for (; i < length; ++i) {
            int val = threadPayload[i].get();
            if (val < minimum) {
                minimum = val;
                best = i;
            }
        }
        threadPayload[best].incrementAndGet();
        return ensureThread(best);
    }

    public HandlerThreadEx acquireGlobalSingleThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117912")) {
            return (HandlerThreadEx) ipChange.ipc$dispatch("117912", new Object[]{this});
        }
        // Always slot 0, which this shares with least-loaded picks, so these users count toward
        // slot 0's load.
        threadPayload[0].incrementAndGet();
        return ensureThread(0);
    }

    public void releaseThread(HandlerThreadEx thread) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118059")) {
            ipChange.ipc$dispatch("118059", new Object[]{this, thread});
            return;
        }
        int id = thread.getThreadId();
        // Ids outside the pool are ignored, so a thread that was never given a slot id here
        // changes no other counter than slot 0 or none.
        if (id >= 0 && id < threadPayload.length) {
            threadPayload[id].decrementAndGet();
        }
    }

    public HandlerThreadEx ensureThread(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117944")) {
            return (HandlerThreadEx) ipChange.ipc$dispatch("117944", new Object[]{this, Integer.valueOf(index)});
        }
        // Larger indexes wrap around; with 2 slots, index 5 maps to slot 1. Locking on the slot's
        // own counter keeps two callers from both creating a thread for the same slot, while
        // different slots do not block each other.
        index = (index >= threadPayload.length ? index % threadPayload.length : index);
        synchronized (threadPayload[index]) {
            if (threads[index] != null) {
                return threads[index];
            } else {
                HandlerThreadEx thread = new HandlerThreadEx(THREAD_NAME + index);
                thread.setThreadId(index);
                threads[index] = thread;
                return thread;
            }
        }
    }

    /**
     * Starts every pool thread and the free thread ahead of time so later acquires find them
     * running; no counter is changed.
     */
    public void preInitThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118052")) {
            ipChange.ipc$dispatch("118052", new Object[]{this});
            return;
        }
        for (int i = 0; i < threads.length; ++i) {
            ensureThread(i);
        }
        acquireSingleFreeThread();
    }

    /**
     * Synchronized on the manager so only one free thread is ever created; its id is never set and
     * it is not tracked by any counter.
     */
    public synchronized HandlerThreadEx acquireSingleFreeThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117931")) {
            return (HandlerThreadEx) ipChange.ipc$dispatch("117931", new Object[]{this});
        }
        if (mWeexSingleFreeThread == null) {
            mWeexSingleFreeThread = new HandlerThreadEx("Weex__free");
        }
        return mWeexSingleFreeThread;
    }

    @MainThread
    public static MUSWorkManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118043")) {
            return (MUSWorkManager) ipChange.ipc$dispatch("118043", new Object[0]);
        }
        return Holder.INSTANCE;
    }
}
