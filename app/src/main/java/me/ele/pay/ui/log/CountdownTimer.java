/*
 * Sends countdown callbacks once per second on an Android Handler. Callers register end times with
 * listeners, then call tick to start a ticker that reposts itself until it is paused or cancelled.
 * Each run gives every unfinished entry the current Clock time and its remaining milliseconds.
 */
package me.ele.pay.ui.log;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.ele.pay.util.Clock;

public class CountdownTimer {

    private List<CountdownEntry> entries = new ArrayList<>();
    private Handler handler = new Handler();
    private boolean paused;

    public interface CountdownListener {
        void onCountdown(long now, long millisUntilFinish);
    }

    /**
     * Once the flag is set, the next run returns without reposting, so the loop stops, and no code
     * here clears the flag.
     */
    public void pause() {
        paused = true;
    }

    public void tick() {
        ticker.run();
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
    }

    private Runnable ticker = new Runnable() {

        @Override
        public void run() {
            if (paused) {
                return;
            }
            long now = Clock.nowMillis();
            // Reposts before the listeners run, aligned to the next whole second of Clock.nowMillis().
            handler.postDelayed(this, TimeFormatter.millisUntilNextSecond(now));
            for (CountdownEntry ce : entries) {
                if (!ce.finished) {
                    ce.listener.onCountdown(now, (ce.endTimeMillis - now));
                    // The test is strictly less than, so an entry gets one more callback after
                    // reaching zero. For example, with end 5000, now 5000 passes 0 and the entry
                    // stays active; then now 6000 passes -1000 and the entry is marked finished.
                    if (ce.endTimeMillis < now) {
                        ce.finished = true;
                    }
                }
            }
        }
    };

    public void register(long endTimeMillis, CountdownListener listener) {
        entries.add(new CountdownEntry(endTimeMillis, listener));
    }

    private static class CountdownEntry {
        long endTimeMillis;
        boolean finished;
        CountdownListener listener;

        public CountdownEntry(long endTimeMillis, CountdownListener listener) {
            this.endTimeMillis = endTimeMillis;
            this.listener = listener;
        }
    }

}
