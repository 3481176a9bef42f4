/*
 * Drives periodic auto-scrolling on a Looper. A self-reposting runnable calls the listener's
 * autoScrollToNext every interval while both started and active are set. start sets both flags.
 * pause clears only active, so restartScroll can resume. stop clears both, so restartScroll does
 * nothing until start runs again. The listener and interval should be set before start, because
 * the task calls the listener directly.
 */
package me.ele.newretail.muise.view.custom.logo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public class AutoScrollHandler extends Handler {
    private AutoScrollListener listener;

    public interface AutoScrollListener {
        void autoScrollToNext();
    }

    public void setListener(AutoScrollListener listener) {
        this.listener = listener;
    }

    private boolean started = false;
    private boolean active = false;

    public AutoScrollHandler(@NonNull Looper looper) {
        super(looper);
    }

    private long interval;

    /**
     * Scrolls to the next item and reschedules itself while scrolling is started and active.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!started || !active) {
                removeCallbacks(scrollTask, this);
                return;
            }
            // Clears any other pending copy of this task before rescheduling, so at most one stays
            // queued.
            removeCallbacks(this);
            listener.autoScrollToNext();
            // Checked again because the listener may call pause or stop inside autoScrollToNext.
            if(started && active) {
                postDelayed(this, interval);
            }
        }
    };

    public void start() {
        started = true;
        active = true;
        removeCallbacks(scrollTask, this);
        postAtTime(scrollTask, this, SystemClock.uptimeMillis() + interval);
    }

    public void restartScroll(boolean immediately) {
        if (started) {
            active = true;
            removeCallbacks(scrollTask, this);
            // With immediately set, the task is posted for the current uptime and runs on the next
            // loop pass. Otherwise it waits one full interval.
            if (immediately) {
                postAtTime(scrollTask, this, SystemClock.uptimeMillis());
            } else {
                postAtTime(scrollTask, this, SystemClock.uptimeMillis() + interval);
            }
        }
    }

    public void pause() {
        active = false;
        removeCallbacks(scrollTask, this);
    }

    public void stop() {
        started = false;
        active = false;
        removeCallbacks(scrollTask, this);
    }

    public boolean isActive() {
        return active;
    }


    public void setInterval(long interval) {
        this.interval = interval;
    }
}
