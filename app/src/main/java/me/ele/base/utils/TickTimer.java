/*
 * Counts down in one-second ticks on a Handler, calling onTick with the current count and onFinish
 * once the count reaches zero. Nothing runs until resume posts the first tick; each tick then
 * reposts itself after interval. pause stops the chain by setting paused and removing queued
 * ticks. The handler holds the timer only weakly, so a collected timer ends the chain.
 */
package me.ele.base.utils;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public abstract class TickTimer {
    private static transient IpChange $ipChange;

    private static final int TICK_MS = 1000;
    private static final int MSG_TICK = 1;

    private final long interval;
    private TickHandler handler;

    private boolean paused = false;
    /**
     * A count of ticks, not milliseconds: it drops by one per tick.
     */
    private long remaining;

    public TickTimer(long remaining) {
        this.remaining = remaining;
        this.interval = TICK_MS;

        // A Handler built with no Looper argument binds to the creating thread's Looper, so the
        // timer must be constructed on such a thread; ticks run there.
        handler = new TickHandler(this);
    }

    public abstract void onTick(long remaining);

    public abstract void onFinish();

    public synchronized void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142724")) {
            ipChange.ipc$dispatch("142724", new Object[]{this});
            return;
        }
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142732")) {
            ipChange.ipc$dispatch("142732", new Object[]{this});
            return;
        }
        paused = false;
        if (remaining <= 0) {
            onFinish();
        }
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public static class TickHandler extends Handler {
        private static transient IpChange $ipChange;

        private WeakReference<TickTimer> owner;

        public TickHandler(TickTimer owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "142660")) {
                ipChange.ipc$dispatch("142660", new Object[]{this, msg});
                return;
            }

            TickTimer timer = owner.get();
            // The timer was garbage collected; returning without reposting ends the chain.
            if (timer == null) {
                return;
            }
            synchronized (this) {
                if (timer.paused) {
                    return;
                }
                if (timer.remaining <= 0) {
                    timer.onFinish();
                    return;
                } else {
                    // Post-decrement: with remaining at 3, the ticks report 3, 2 and 1, and the
                    // fourth message sees 0 and calls onFinish.
                    timer.onTick(timer.remaining--);
                    sendMessageDelayed(obtainMessage(MSG_TICK), timer.interval);
                }
            }
        }
    }
}
