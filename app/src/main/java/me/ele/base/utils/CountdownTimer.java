/*
 * Counts down a number of ticks on the looper of the thread that builds the timer. It calls onTick
 * about once per second with the remaining count and onFinish when the count reaches zero. Nothing
 * runs until resume posts the first message, and pause removes the pending tick. The handler holds
 * the timer only weakly, so a timer that is no longer referenced stops ticking.
 */
package me.ele.base.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 倒计时引擎
 * 
 */
public abstract class CountdownTimer {

    private static final int MSG_TICK = 1;

    private static final int DEFAULT_INTERVAL_MS = 1000;

    private final long intervalMs = DEFAULT_INTERVAL_MS;

    private CountdownHandler handler;

    private boolean paused = false;

    private long remainingTicks;

    public CountdownTimer(long count) {
        remainingTicks = count;
        handler = new CountdownHandler(this);
    }

    public synchronized void pause() {
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized void resume() {
        paused = false;

        if (remainingTicks <= 0) {
            onFinish();
        }

        handler.sendMessage(handler.obtainMessage(MSG_TICK));
    }

    public abstract void onTick(long time);

    public abstract void onFinish();

    public static class CountdownHandler extends Handler {

        private WeakReference<CountdownTimer> timerRef;

        public CountdownHandler(CountdownTimer timer) {
            timerRef = new WeakReference<CountdownTimer>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            CountdownTimer timer = timerRef.get();
            if (timer == null) {
                return;
            }

            synchronized (this) {
                if (timer.paused) {
                    return;
                }

                if (timer.remainingTicks <= 0) {
                    timer.onFinish();
                } else {
                    // Post-decrement: starting from 3, onTick receives 3, 2 and 1 on successive
                    // messages, and the next message finds 0 and calls onFinish.
                    timer.onTick(timer.remainingTicks--);

                    // Each tick schedules the next, so the chain ends at onFinish or when pause
                    // removes the queued message.
                    sendMessageDelayed(obtainMessage(MSG_TICK), timer.intervalMs);
                }
            }
        }
    }
}
