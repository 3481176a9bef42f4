/*
 * Moves work onto one background Looper. Callers register ThreadConversion callbacks and post
 * Messages, and ThreadMsgProcessorHandler passes each message on that thread to every callback
 * whose what() equals the message's what. The handler is bound to a caller's HandlerThread by
 * setHandlerThread or is created lazily by handler(). A static pool keeps up to 100 reusable
 * Bundles.
 */
package com.taobao.monitor.impl.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ThreadSwitcher {
    private static transient IpChange $ipChange;
    private static final int POOL_SIZE = 100;

    public static ThreadSwitcher instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92166")) {
            return (ThreadSwitcher) change.ipc$dispatch("92166", new Object[0]);
        }
        return INSTANCE;
    }

    public static class ThreadMsgProcessorHandler extends Handler {
        private static transient IpChange $ipChange;
        /**
         * This is the same list object as mConversionList, so conversions added later through
         * setConversion are seen without rebinding.
         */
        private final List<ThreadConversion> threadConversionList;

        public ThreadMsgProcessorHandler(Looper looper, List<ThreadConversion> threadConversionList) {
            super(looper);
            this.threadConversionList = threadConversionList;
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "92222")) {
                change.ipc$dispatch("92222", new Object[]{this, msg});
            } else if (this.threadConversionList != null && msg != null) {
                Iterator<ThreadConversion> iterator = this.threadConversionList.iterator();
                while (iterator.hasNext()) {
                    ThreadConversion threadConversion = iterator.next();
                    // There is no break, so every matching conversion gets the message in
                    // registration order, and an unclaimed message is dropped.
                    if (threadConversion.what() == msg.what) {
                        threadConversion.onThreadChanged(msg);
                    }
                }
            }
        }
    }

    public interface ThreadConversion {
        void onThreadChanged(Message msg);

        int what();
    }

    @SuppressLint("StaticFieldLeak")
    private static final ThreadSwitcher INSTANCE = new ThreadSwitcher();
    private static final Queue<Bundle> BUNDLE_POOL = new LinkedList();
    /**
     * Duplicates are not filtered, so a conversion added twice runs twice for each message.
     */
    private final List<ThreadConversion> mConversionList = new ArrayList();
    private Handler mHandler;

    private ThreadSwitcher() {
    }

    public void setHandlerThread(HandlerThread handlerThread) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92204")) {
            change.ipc$dispatch("92204", new Object[]{this, handlerThread});
            return;
        }
        // The thread must already be started, because getLooper returns null for a thread that is
        // not alive.
        this.mHandler = new ThreadMsgProcessorHandler(handlerThread.getLooper(), this.mConversionList);
    }

    public void setConversion(ThreadConversion threadConversion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92195")) {
            change.ipc$dispatch("92195", new Object[]{this, threadConversion});
        } else if (threadConversion != null) {
            this.mConversionList.add(threadConversion);
        }
    }

    @NonNull
    public Handler handler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92157")) {
            return (Handler) change.ipc$dispatch("92157", new Object[]{this});
        }
        // On first use, getLooper after start blocks until the new thread has prepared its Looper.
        if (this.mHandler == null) {
            HandlerThread handlerThread = ApmHandlerThreadFactory.getInstance().getHandlerThread("APM-Monitor-Biz");
            handlerThread.start();
            this.mHandler = new ThreadMsgProcessorHandler(handlerThread.getLooper(), this.mConversionList);
        }
        return this.mHandler;
    }

    public void sendMessage(Message item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92187")) {
            change.ipc$dispatch("92187", new Object[]{this, item});
            return;
        }
        // Unlike handler(), this never creates mHandler, so setHandlerThread or handler() must run
        // first.
        this.mHandler.sendMessage(item);
    }

    public Bundle obtainBundle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92175")) {
            return (Bundle) change.ipc$dispatch("92175", new Object[]{this});
        }
        // An empty pool yields a new Bundle, so callers never get null.
        Bundle poll = BUNDLE_POOL.poll();
        return poll == null ? new Bundle() : poll;
    }

    public void recycleBundle(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92184")) {
            change.ipc$dispatch("92184", new Object[]{this, bundle});
        } else if (bundle != null) {
            // Bundles beyond the hundredth are not pooled but are still cleared, so obtainBundle
            // never returns stale keys.
            if (BUNDLE_POOL.size() < 100) {
                BUNDLE_POOL.add(bundle);
            }
            bundle.clear();
        }
    }
}
