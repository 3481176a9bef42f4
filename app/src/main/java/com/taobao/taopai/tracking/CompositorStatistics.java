package com.taobao.taopai.tracking;

/**
 * Hears each frame the compositor renders, step by step.
 */
public interface CompositorStatistics {
    void onBeginFrame();

    void onRenderProgress(int step);

    void onEndFrame();
}
