/*
 * Drives several countdowns from one self-rescheduling runnable posted on a Handler. tick() starts
 * the chain. Each run reads the monotonic clock, posts the next run at the next whole second, and
 * reports the remaining time to every entry that is not yet done. stop() ends the chain for good,
 * while cancel() only removes the pending run.
 */
package me.ele.pay.ui.util;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.pay.api2.TimeUtils2;

public class CountdownTimer {
    private static transient IpChange $ipChange;

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs this
     * timer. Listeners are called on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Entries are never removed. Finished entries stay in the list and are skipped through their
     * done flag.
     */
    private List<CountdownEntry> entries = new ArrayList<>();

    /**
     * Never cleared once set, so after stop() neither the running chain nor a new tick() does
     * anything.
     */
    private boolean stopped;

    public void stop() {

        IpChange $ipChange = CountdownTimer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82892")) {
            $ipChange.ipc$dispatch("82892", new Object[]{this});
            return;
        }
        stopped = true;
    }

    private Runnable ticker = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {

            if (AndroidInstantRuntime.support($ipChange, "82915")) {
                $ipChange.ipc$dispatch("82915", new Object[]{this});
                return;
            }
            if (stopped) {
                return;
            }

            long now = TimeUtils2.monotonicMillis();
            // Reschedules before notifying, aligned to the next whole second. At now = 12,345 the
            // delay is 1000 − 345 = 655 ms, so the next run lands at 13,000.
            handler.postDelayed(this, TimeFormatter.millisToNextSecond(now));

            for (CountdownEntry entry : entries) {
                if (!entry.done) {
                    // The remaining time can be zero or negative. With endTime 13,000, the
                    // listener gets 0 at now 13,000 and −1,000 at 14,000, and only then is the
                    // entry marked done.
                    entry.listener.onCountdown(now, entry.endTime - now);
                    if (entry.endTime < now) {
                        entry.done = true;
                    }
                }
            }
        }
    };

    /**
     * Runs one tick at once and so starts the chain. Every call posts its own follow-up run, so
     * call it once to start, and call it again only after cancel().
     */
    public void tick() {

        IpChange $ipChange = CountdownTimer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82898")) {
            $ipChange.ipc$dispatch("82898", new Object[]{this});
            return;
        }
        ticker.run();
    }

    /**
     * Removes the pending run without setting stopped, so a later tick() starts the chain again.
     */
    public void cancel() {

        IpChange $ipChange = CountdownTimer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82893")) {
            $ipChange.ipc$dispatch("82893", new Object[]{this});
            return;
        }
        handler.removeCallbacks(ticker);
    }

    /**
     * endTime must use the same clock as TimeUtils2.monotonicMillis(). The new entry is first
     * reported on the next tick.
     */
    public void addCountdown(long endTime, CountdownListener listener) {

        IpChange $ipChange = CountdownTimer.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82890")) {
            $ipChange.ipc$dispatch("82890", new Object[]{this, endTime, listener});
            return;
        }
        entries.add(new CountdownEntry(endTime, listener));
    }

    private static class CountdownEntry {
        long endTime;
        CountdownListener listener;
        boolean done;

        public CountdownEntry(long endTime, CountdownListener listener) {
            this.endTime = endTime;
            this.listener = listener;
        }
    }

    public interface CountdownListener {
        void onCountdown(long now, long millisUntilFinished);
    }

}
