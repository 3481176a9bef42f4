/*
 * Wraps Android's CountDownTimer so listeners registered through Timer2 hear each tick and the
 * finish. The outer class guards start and cancel with a running flag under its own lock, so
 * repeated calls do nothing. The nested TickTimer counts down, records the milliseconds left and
 * calls every listener in the shared list.
 */
package me.ele.epay.timer;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CountdownTimer extends AbstractTimer {
    private final TickTimer tickTimer;
    private boolean running = false;

    public CountdownTimer(
            long timeInFuture,
            long interval
    ) {
        // Passes the inherited list itself, not a copy, so listeners added later are still
        // notified.
        tickTimer = new TickTimer(timeInFuture, interval, listeners);
    }

    @Override
    public long getRemaining() {
        return tickTimer.getRemaining();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        if (running) return;
        running = true;

        tickTimer.start();
    }

    @Override
    public synchronized void cancel() {
        if (!running) return;
        tickTimer.cancel();
        running = false;
    }

    public static final class TickTimer extends CountDownTimer {
        private final AtomicLong remaining = new AtomicLong(0L);
        private final List<TimerListener> listeners;

        private TickTimer(
                long timeInFuture,
                long interval,
                @NonNull List<TimerListener> listeners
        ) {
            super(timeInFuture, interval);
            // Until the first tick arrives, getRemaining reports the full duration.
            remaining.set(timeInFuture);
            this.listeners = listeners;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remaining.set(millisUntilFinished);
            for (TimerListener listener : listeners) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Set to zero explicitly, since onFinish receives no remaining value.
            remaining.set(0L);
            for (TimerListener listener : listeners) {
                listener.onFinish();
            }
        }

        private long getRemaining() {
            long remaining = this.remaining.get();
            return remaining;
        }
    }
}
