package com.taobao.taopai.tracking;

/**
 * Collects the timing of a video export: each frame decoded and rendered, and the export as a whole.
 */
public interface VideoExportStatisticsCollector {
    void onVideoDecodeFrameBegin();

    void onVideoDecodeFrameEnd(long pts);

    void onVideoRenderFrameBegin();

    void onVideoRenderFrameEnd();

    void onExportBegin(int width, int height);

    void onExportEnd(String path, int width, Throwable error);

    MediaMuxerTracker getMediaMuxerTracker();
}
