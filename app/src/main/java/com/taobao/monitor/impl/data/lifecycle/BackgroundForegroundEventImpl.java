package com.taobao.monitor.impl.data.lifecycle;

import android.os.SystemClock;

/**
 * Records the app's switches between background and foreground: whether it is in the background
 * now, when it last switched and how often it came back.
 */
public class BackgroundForegroundEventImpl {
    private volatile boolean inBackground;
    private volatile long lastSwitchTime;
    private volatile int foregroundCount;

    public void background2Foreground() {
        inBackground = false;
        lastSwitchTime = SystemClock.uptimeMillis();
        foregroundCount++;
    }

    public void foreground2Background() {
        inBackground = true;
        lastSwitchTime = SystemClock.uptimeMillis();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public long getLastSwitchTime() {
        return lastSwitchTime;
    }

    public int getForegroundCount() {
        return foregroundCount;
    }
}
