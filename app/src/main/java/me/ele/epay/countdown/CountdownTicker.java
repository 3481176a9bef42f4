package me.ele.epay.countdown;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A countdown ticker that notifies its registered listeners.
 */
public final class CountdownTicker extends TickListenerRegistry {

    private final TickTimer tickTimer;
    private boolean running = false;

    /**
     * @param millisInFuture    the number of milliseconds for which the timer should count down.
     * @param countDownInterval the interval by which the timer should decrement.
     */
    public CountdownTicker(final long millisInFuture, final long countDownInterval) {
        // The timer gets the registry's own list, not a copy, so listeners registered after
        // construction still get callbacks.
        tickTimer = new TickTimer(millisInFuture, countDownInterval, listeners);
    }

    /**
     * 查询剩余的倒计时毫秒数。
     */
    @Override
    public long getRemainingMillis() {
        return tickTimer.getElapsedMillis();
    }

    /**
     * 查询倒计时是否激活。
     * 一旦开始，直到调用 {@link #stop()} 都一直为 {@code true}。
     */
    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        // running is not cleared when the countdown finishes by itself, so start() after a natural
        // finish does nothing until stop() is called.
        if (running) return;
        running = true;

        tickTimer.start();
    }

    @Override
    public synchronized void stop() {
        if (!running) return;
        // After stop, getRemainingMillis keeps the last ticked value; a later start() counts down
        // again from the full millisInFuture.
        tickTimer.cancel();
        running = false;
    }

    /**
     * 记录剩余时间并把每次回调转发给监听者。
     */
    public static final class TickTimer extends CountDownTimer {
        /**
         * Holds the remaining time despite its name; atomic so callback-thread writes are visible
         * to getRemainingMillis on other threads.
         */
        private final AtomicLong elapsedMillis = new AtomicLong(0);
        private final List<CountDownListener> listeners;

        /**
         * @param millisInFuture    the number of milliseconds for which the timer should count down.
         * @param countDownInterval the interval by which the timer should decrement.
         */
        private TickTimer(final long millisInFuture, final long countDownInterval, @NonNull List<CountDownListener> listeners) {
            super(millisInFuture, countDownInterval);
            // Seeded with the full duration so queries before the first tick do not report 0.
            this.elapsedMillis.set(millisInFuture);
            this.listeners = listeners;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            elapsedMillis.set(millisUntilFinished);
            for (CountDownListener listener : listeners) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Forced to 0 because the last onTick value is usually above zero.
            elapsedMillis.set(0);
            for (CountDownListener listener : listeners) {
                listener.onFinish();
            }
        }

        /**
         * 查询剩余的毫秒数。
         */
        private long getElapsedMillis() {
            return elapsedMillis.get();
        }
    }
}
