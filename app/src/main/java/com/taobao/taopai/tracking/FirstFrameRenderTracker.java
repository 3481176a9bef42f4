package com.taobao.taopai.tracking;

/**
 * Measures the time from starting a preview to its first rendered frame.
 */
public interface FirstFrameRenderTracker {
    void onStart();

    void onStop();
}
