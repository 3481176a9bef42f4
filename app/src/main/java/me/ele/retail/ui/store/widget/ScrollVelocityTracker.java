package me.ele.retail.ui.store.widget;

import android.os.SystemClock;

/**
 * Tracks the speed of a scroll offset from the positions reported while it moves.
 */
public class ScrollVelocityTracker {

    private static final int MAX_SAMPLES = 10;
    // Samples older than this, counted back from the latest one, are left out.
    private static final long HORIZON_MS = 100;

    private final int[] positions = new int[MAX_SAMPLES];
    private final long[] times = new long[MAX_SAMPLES];
    private int count;
    private int next;

    public void addPosition(int position) {
        positions[next] = position;
        times[next] = SystemClock.uptimeMillis();
        next = (next + 1) % MAX_SAMPLES;
        if (count < MAX_SAMPLES) {
            count++;
        }
    }

    /**
     * The change of position per the given number of milliseconds between the oldest recent
     * sample and the latest one; 0 with fewer than two samples.
     */
    public float getVelocity(int units) {
        if (count < 2) {
            return 0;
        }
        int last = (next - 1 + MAX_SAMPLES) % MAX_SAMPLES;
        int first = last;
        for (int i = 1; i < count; i++) {
            int index = (last - i + MAX_SAMPLES) % MAX_SAMPLES;
            if (times[last] - times[index] > HORIZON_MS) {
                break;
            }
            first = index;
        }
        long duration = times[last] - times[first];
        if (duration <= 0) {
            return 0;
        }
        return 1.0f * (positions[last] - positions[first]) * units / duration;
    }
}
