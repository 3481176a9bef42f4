/*
 * Calls a listener's onTimeout after a delay on the main thread, unless cancel was called first.
 * The constructor posts the task, then hands itself to the listener's register.
 */
package me.ele.hb.location.cwifi;

import android.os.Handler;
import android.os.Looper;

public class Timeout {
    private long timeoutMillis;
    private TimeoutListener listener;
    protected boolean timedOut = false;
    protected boolean paused = false;
    protected boolean cancelled = false;
    /**
     * Bound to the main looper, so onTimeout runs on the UI thread whichever thread creates the
     * Timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Set even when cancelled, so it records that the delay elapsed, not that the listener
            // was called.
            timedOut = true;
            if (!cancelled && listener != null) {
                listener.onTimeout();
            }
        }
    };

    public Timeout(TimeoutListener listener, long timeoutAfterMilliSec) {
        timeoutMillis = timeoutAfterMilliSec;

        // With a null listener nothing is scheduled, so timedOut stays false.
        if (listener != null) {
            this.listener = listener;
            schedule();
            listener.register(this);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private void schedule() {
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    public interface TimeoutListener {
        void onTimeout();

        void register(Timeout timeout);
    }

}
