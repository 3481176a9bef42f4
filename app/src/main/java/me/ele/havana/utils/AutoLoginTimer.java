/*
 * Runs one shared timer on the main thread. setInterval (or its alias schedule) posts tick after
 * the interval, and each tick calls the Callback, then the TimerCallback, then posts itself again.
 * Callbacks may be set before or after starting, and cancel only removes the pending tick, so the
 * callbacks stay set.
 */
package me.ele.havana.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeats the automatic login at a fixed interval on the main thread until cancelled.
 */
public final class AutoLoginTimer {

    public interface Callback {
        void onTrigger();
    }

    public interface TimerCallback {
        void onTimeout();
    }

    private static final AutoLoginTimer INSTANCE = new AutoLoginTimer();

    public static AutoLoginTimer getInstance() {
        return INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMs;
    private Callback callback;
    private TimerCallback timerCallback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTrigger();
            }
            if (timerCallback != null) {
                timerCallback.onTimeout();
            }
            // Reposting at the end keeps the chain going: with intervalMs 5000, tick fires at 5 s,
            // 10 s, 15 s and so on until its pending post is removed.
            handler.postDelayed(this, intervalMs);
        }
    };

    private AutoLoginTimer() {
    }

    /**
     * Restarts the timer with this interval; zero or less stops it.
     */
    public synchronized AutoLoginTimer setInterval(long intervalMs) {
        this.intervalMs = intervalMs;
        // Removing the pending tick first leaves at most one queued, so a restart never runs two
        // chains at once.
        handler.removeCallbacks(tick);
        if (intervalMs > 0) {
            handler.postDelayed(tick, intervalMs);
        }
        return this;
    }

    public AutoLoginTimer schedule(long intervalMs) {
        return setInterval(intervalMs);
    }

    public synchronized AutoLoginTimer setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public synchronized AutoLoginTimer setCallback(TimerCallback callback) {
        this.timerCallback = callback;
        return this;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
    }
}
