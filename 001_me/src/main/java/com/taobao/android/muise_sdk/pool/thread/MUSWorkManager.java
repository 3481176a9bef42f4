/*
 * Hands each instance a background HandlerThreadEx from a slot array sized to the processor count,
 * at most five slots, picking the slot with the fewest outstanding acquisitions. Per-slot counts
 * and a running total track those acquisitions. releaseThread lowers the count at the index the
 * instance reports. When the total falls to zero, every started thread is told to quit and its
 * slot is cleared, so later acquires start new threads lazily through ensureThread. The public
 * methods are synchronized on the single instance kept by Holder. Every method forwards to
 * $ipChange when it is set instead of running its own body.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

@MainThread
public class MUSWorkManager implements MUSThreadPool {
    public static transient volatile IpChange $ipChange;
    /**
     * Caps the slot count: with 8 processors the pool has 5 slots, with 2 processors it has 2.
     */
    private static final int MAX_THREAD_COUNT = 5;
    private static final String THREAD_NAME = "MUSWorkManager_";
    /**
     * Sum of all threadPayload entries; reaching zero triggers releasePool.
     */
    private int totalPayload;
    /**
     * Slot i stays null until ensureThread starts a thread for it, and is nulled again by
     * releasePool.
     */
    private final HandlerThreadEx[] threads;
    /**
     * Outstanding acquisitions per slot, used to balance instances across threads.
     */
    private final int[] threadPayload;

    static {
        ReportUtil.addClassCallTime(-518163497);
        ReportUtil.addClassCallTime(-2055138965);
    }

    /**
     * Builds the singleton the first time getInstance reads INSTANCE, because class initialization
     * of Holder happens lazily.
     */
    public static final class Holder {
        public static transient volatile IpChange $ipChange;
        private static final MUSWorkManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1796467513);
            INSTANCE = new MUSWorkManager();
        }

        private Holder() {
        }
    }

    private MUSWorkManager() {
        this.totalPayload = 0;
        int coreCount = Runtime.getRuntime().availableProcessors();
        // Slots are allocated once here and never resized.
        this.threads = new HandlerThreadEx[(coreCount > MAX_THREAD_COUNT ? MAX_THREAD_COUNT : coreCount)];
        this.threadPayload = new int[this.threads.length];
    }

    @Override
    public synchronized HandlerThreadEx acquireThread(MUSDKInstance instance) {
        HandlerThreadEx threadEx;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // pick the thread with the lowest payload
            int minIndex = 0;
            // The strict less-than keeps the lowest index on ties, so payloads [1,0,0] pick slot 1
            // and [0,0,0] pick slot 0.
            int minValue = this.threadPayload[0];
            int length = this.threadPayload.length;
            for (int i = 0; i < length; i++) {
                if (this.threadPayload[i] < minValue) {
                    minValue = this.threadPayload[i];
                    minIndex = i;
                }
            }
            int[] iArr = this.threadPayload;
            // The count is raised before the thread exists, so the slot is reserved even on the
            // call that creates it.
            iArr[minIndex] = iArr[minIndex] + 1;
            this.totalPayload++;
            threadEx = ensureThread(minIndex);
        } else {
            threadEx = (HandlerThreadEx) ipChange.ipc$dispatch("acquireThread.(Lcom/taobao/android/muise_sdk/MUSDKInstance;)Lcom/taobao/android/muise_sdk/pool/thread/HandlerThreadEx;", new Object[]{this, instance});
        }
        return threadEx;
    }

    @Override
    public synchronized void releaseThread(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int threadId = instance.getThreadId();
            // Ids outside the slot range change no counts, so a release that does not map to a
            // slot leaves totalPayload untouched.
            if (threadId >= 0 && threadId < this.threadPayload.length) {
                int[] iArr = this.threadPayload;
                iArr[threadId] = iArr[threadId] - 1;
                this.totalPayload--;
                // Once no instance holds any thread, all threads are shut down rather than kept
                // idle.
                if (this.totalPayload == 0) {
                    releasePool();
                }
            }
        } else {
            ipChange.ipc$dispatch("releaseThread.(Lcom/taobao/android/muise_sdk/MUSDKInstance;)V", new Object[]{this, instance});
        }
    }

    private void releasePool() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MUSLog.i("MUSThreadPool release Pool, All Instance released");
            for (int i = 0; i < this.threads.length; i++) {
                final HandlerThreadEx thread = this.threads[i];
                if (thread != null) {
                    try {
                        // quitSafely needs API 18. Older devices get quit posted as a message, so
                        // messages already queued ahead of it still run before the looper stops.
                        if (Build.VERSION.SDK_INT >= 18) {
                            thread.quitSafely();
                        } else {
                            new Handler(thread.getLooper()).post(new RunnableEx() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void safeRun() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        thread.quit();
                                    } else {
                                        ipChange.ipc$dispatch("safeRun.()V", new Object[]{this});
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A failure on one thread is recorded and logged; the slot is still
                        // cleared and the loop moves on to the rest.
                        MUSExceptionMonitor.getInstance().record("MUSWorkManager.releasePool", e);
                        MUSLog.e(e);
                    }
                    // Clearing the slot makes the next ensureThread for this index start a new
                    // thread instead of returning a quit one.
                    this.threads[i] = null;
                }
            }
            return;
        }
        ipChange.ipc$dispatch("releasePool.()V", new Object[]{this});
    }

    private HandlerThreadEx ensureThread(int index) {
        HandlerThreadEx thread;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.threads[index] != null) {
                thread = this.threads[index];
            } else {
                MUSLog.d("MUSThreadPool start: " + index);
                thread = new HandlerThreadEx("MUSWorkManager_" + index);
                // Stores the slot index on the thread so it can be read back as its id.
                thread.setThreadId(index);
                thread.start();
                this.threads[index] = thread;
            }
            return thread;
        }
        return (HandlerThreadEx) ipChange.ipc$dispatch("ensureThread.(I)Lcom/taobao/android/muise_sdk/pool/thread/HandlerThreadEx;", new Object[]{this, new Integer(index)});
    }

    @MainThread
    public static MUSWorkManager getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Holder.INSTANCE : (MUSWorkManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/muise_sdk/pool/thread/MUSWorkManager;", new Object[0]);
    }
}
