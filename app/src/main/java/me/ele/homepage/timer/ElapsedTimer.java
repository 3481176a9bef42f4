/*
 * Measures time on the monotonic elapsed clock since markStart and reports expiry once more than
 * one minute has passed.
 */
package me.ele.homepage.timer;

import android.os.SystemClock;

public class ElapsedTimer {
    private long startTimeMillis;

    public ElapsedTimer() {

    }

    public void markStart() {
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    public boolean isExpired() {
        long curTimeMillis = SystemClock.elapsedRealtime();
        return curTimeMillis - startTimeMillis > 60 * 1000;
    }
}
