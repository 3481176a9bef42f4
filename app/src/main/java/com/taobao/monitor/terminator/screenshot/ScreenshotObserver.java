package com.taobao.monitor.terminator.screenshot;

/**
 * Tells whether a screenshot was taken since the last reset.
 */
public interface ScreenshotObserver {
    void resetScreenshotStatus();

    boolean hasNewScreenshotStatus();
}
