package com.taobao.taopai.tracking;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Collects the outcome of importing a video from a file.
 */
public interface VideoImportStatisticsCollector {
    void onImportBegin(String srcFilePath);

    void onImportEnd(@Nullable Throwable error, @Nullable File outputFile);

    MediaMuxerTracker getMediaMuxerTracker();
}
