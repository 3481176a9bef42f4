/*
 * Stand-in for the canvas engine's FCanvasJNIBridge (a native renderer, not rebuilt here): it
 * only keeps the time of the last vsync handed to it.
 */
package com.taobao.android.fcanvas.integration.bridge;

public class FCanvasJNIBridge {
    private volatile long lastVsyncNanos;

    public void dispatchVsync(long frameTimeNanos) {
        lastVsyncNanos = frameTimeNanos;
    }

    public long getLastVsyncNanos() {
        return lastVsyncNanos;
    }
}
