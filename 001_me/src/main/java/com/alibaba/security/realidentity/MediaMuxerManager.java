/*
 * Writes encoded samples into an MPEG-4 file through MediaMuxer. init creates the muxer for the
 * destination path and sets the orientation hint. start and stop are guarded by muxerStarted, so
 * repeated calls do nothing, and stop also releases the muxer. writeSampleData drops samples until
 * the muxer has started and videoTrackIndex is non-negative.
 */
package com.alibaba.security.realidentity;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxerManager extends RecordWriter {

    @Override
    public boolean init(String dstPath, int coderOrientation, String name) {
        boolean initSuc = true;
        try {
            mediaMuxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            //设置视频旋转角度，防止录制视频翻转
            mediaMuxer.setOrientationHint(coderOrientation);
        } catch (IOException e) {
            initSuc = false;
            VerifyLogger.logException("MediaMuxerManager", "Failed to create MediaMuxer", e);
        }
        return initSuc;
    }

    @Override
    public void start() {
        // Repeated start calls are ignored. A failed start leaves muxerStarted false, so later
        // writes are dropped.
        if (muxerStarted) {
            return;
        }
        try {
            mediaMuxer.start();
            muxerStarted = true;
        } catch (Throwable e) {
            VerifyLogger.logException("MediaMuxerManager", "Failed to start MediaMuxer", e);
        }
    }

    @Override
    public void stop() {
        if (!muxerStarted) {
            return;
        }
        try {
            mediaMuxer.stop();
            mediaMuxer.release();
            // The flag is cleared only after both stop and release succeed. A failure is swallowed
            // and leaves the flag true.
            muxerStarted = false;
        } catch (Throwable e) {
        }
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        if (muxerStarted && videoTrackIndex >= 0) {
            try {
                // Writes to videoTrackIndex and ignores the trackIndex argument.
                mediaMuxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
            } catch (Exception e) {
                VerifyLogger.logException("MediaMuxerManager", "Failed to write video frame data", e);
            }
        }
    }

    /**
     * Does nothing; the muxer is already released inside stop.
     */
    @Override
    public void release() {
    }

}
