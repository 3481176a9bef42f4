/*
 * Runs a countdown on a Handler. start posts a tick message, and each handled message calls onTick
 * with the current count, decrements the count and reposts itself one second later; when the count
 * reaches zero, onFinish is called. cancel sets a paused flag and drops the pending message, so
 * handled messages stop, while start clears the flag and resumes from the remaining count. The
 * handler holds the countdown only weakly, so queued messages do nothing once the countdown has
 * been collected.
 */
package me.ele.base.utils;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public abstract class TickCountdown {
    private static transient IpChange $ipChange;

    private static final int MSG_TICK = 1;

    private static final int DEFAULT_INTERVAL = 1000;

    private final long intervalMillis = DEFAULT_INTERVAL;

    private boolean paused = false;

    private long remainingTicks;

    private TickHandler handler;

    public TickCountdown(long remainingTicks) {
        this.remainingTicks = remainingTicks;
        // Handler's no-argument constructor binds to the current thread's Looper, so a countdown
        // must be built on a thread that has one, and its callbacks run on that thread.
        handler = new TickHandler(this);
    }

    public abstract void onTick(long remainingTicks);

    public abstract void onFinish();

    public synchronized void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112584")) {
            ipChange.ipc$dispatch("112584", new Object[]{this});
            return;
        }
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112597")) {
            ipChange.ipc$dispatch("112597", new Object[]{this});
            return;
        }
        paused = false;

        if (remainingTicks <= 0) {
            onFinish();
        }
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public static class TickHandler extends Handler {
        private static transient IpChange $ipChange;

        private WeakReference<TickCountdown> timerRef;

        public TickHandler(TickCountdown timer) {
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112628")) {
                ipChange.ipc$dispatch("112628", new Object[]{this, msg});
                return;
            }
            final TickCountdown timer = timerRef.get();
            if (timer == null) {
                return;
            }

            synchronized (this) {
                if (timer.paused) {
                    return;
                }

                if (timer.remainingTicks <= 0) {
                    timer.onFinish();
                    return;
                }

                // The post-decrement passes the count before lowering it: starting at 3, onTick
                // receives 3, 2 and 1, and the next message sees 0 and calls onFinish.
                timer.onTick(timer.remainingTicks--);
                sendMessageDelayed(obtainMessage(MSG_TICK), timer.intervalMillis);
            }
        }
    }

}
