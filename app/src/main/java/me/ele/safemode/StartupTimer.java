package me.ele.safemode;

import android.os.SystemClock;

public class StartupTimer {

    private final long startUptime;

    StartupTimer() {
        startUptime = SystemClock.uptimeMillis();
    }

    /**
     * whether within the given millis since the timer was created
     */
    public boolean isWithin(long millis) {
        // Inclusive: exactly millis elapsed still counts as within.
        return SystemClock.uptimeMillis() - startUptime <= millis;
    }

    /**
     * elapsed seconds since the timer was created
     */
    public long elapsedSeconds() {
        // Integer division truncates, e.g. 14999 ms gives 14.
        return (SystemClock.uptimeMillis() - startUptime) / 1000;
    }
}
