package com.uc.webview.export.cyclone;

import android.os.SystemClock;

/**
 * Measures the time passed since it was made.
 */
@Constant
public class UCElapseTime {
    private final long mStart = SystemClock.uptimeMillis();

    /** Milliseconds passed since this was made. */
    public long getMilis() {
        return SystemClock.uptimeMillis() - mStart;
    }
}
