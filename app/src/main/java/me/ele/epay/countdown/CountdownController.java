/*
 * Drives an Android CountDownTimer and passes each tick and the finish on to the registered
 * listeners, while caching the time left so it can be read at any moment. The timer holds the same
 * list object inherited from ListenerSet, so listeners added after construction are still
 * notified.
 */
package me.ele.epay.countdown;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CountdownController extends ListenerSet {
    private boolean running = false;
    private final NotifyingCountDownTimer timer;

    public CountdownController(long millisInFuture, long countDownInterval) {
        // This passes the list reference itself, so the timer and the listener methods work on one
        // shared list.
        this.timer = new NotifyingCountDownTimer(millisInFuture, countDownInterval, this.listeners);
    }

    @Override
    public long getRemainingMillis() {
        return this.timer.getRemainingMillis();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public synchronized void start() {
        // The flag turns a repeated start into a no-op, so a running timer is not started again.
        if (!this.running) {
            this.running = true;
            this.timer.start();
        }
    }

    @Override
    public synchronized void stop() {
        if (this.running) {
            this.timer.cancel();
            this.running = false;
        }
    }

    public static final class NotifyingCountDownTimer extends CountDownTimer {
        private final AtomicLong remainingMillis = new AtomicLong(0L);
        private final List<CountDownListener> listeners;

        private NotifyingCountDownTimer(long millisInFuture, long countDownInterval, @NonNull List<CountDownListener> listeners) {
            super(millisInFuture, countDownInterval);
            // Seeded with the full duration, so reading before the first tick returns 5000 for a
            // 5000 ms timer rather than 0.
            this.remainingMillis.set(millisInFuture);
            this.listeners = listeners;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.remainingMillis.set(millisUntilFinished);
            for (CountDownListener listener : this.listeners) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Set to zero explicitly, since onFinish receives no remaining-time argument.
            this.remainingMillis.set(0L);
            for (CountDownListener listener : this.listeners) {
                listener.onFinish();
            }
        }

        private long getRemainingMillis() {
            return this.remainingMillis.get();
        }
    }
}
