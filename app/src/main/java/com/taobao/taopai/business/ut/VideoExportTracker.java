/*
 * Collects timing, frame counts and the output file's format for one video export, and reports
 * them both to MediaModuleTracker.TRACKER and to a TixelMission created from the session.
 * onExportBegin records the start time and opens the "export" function. The decoder, renderer and
 * muxer callbacks then count frames as they happen. onExportEnd reads the written file's format,
 * fills in a missing frame rate, and closes the function with either the error or a track tree.
 * The muxer role is reached through getMediaMuxerTracker, which returns this same object, so both
 * roles share its counters.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;
import java.util.Map;

public class VideoExportTracker implements MediaMuxerTracker, VideoExportStatisticsCollector {
    private static final String TAG = "VideoExportTracker";
    private final TaopaiParams params;
    private long startTime;

    private int videoDecodeFrameCount;
    private int videoRenderFrameCount;

    private TixelMission mTixelMission;

    public VideoExportTracker(TaopaiParams params, SessionClient sessionClient) {
        this.params = params;
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void onVideoDecodeFrameBegin() {

    }

    @Override
    public void onVideoDecodeFrameEnd(long pts) {
        videoDecodeFrameCount++;

    }

    @Override
    public void onVideoRenderFrameBegin() {

    }

    @Override
    public void onVideoRenderFrameEnd() {
        // This count, not the muxer sample count, feeds the frame-rate estimate in onExportEnd.
        videoRenderFrameCount++;
    }

    @Override
    public void onExportBegin(int width, int height) {
        startTime = now();
        MediaModuleTracker.TRACKER.onVideoExportStart(params);

        mTixelMission.functionStart("export");

    }

    @Override
    public void onExportEnd(String path, int width, Throwable error) {
        MediaFormat mediaFormat;

        try {
            // If reading the file fails for any reason, an empty MediaFormat is used so that
            // reporting still goes ahead.
            mediaFormat = MediaUtil.getMediaFileInfo(path);
        } catch (Throwable ignore) {
            mediaFormat = new MediaFormat();
        }

        // fill in the frame rate from the rendered frame count when the file does not report one
        if (mediaFormat != null) {
            float frameRateF = MediaFormatSupport.getFrameRateF(mediaFormat, 0);
            if (0.f >= frameRateF) {
                long durationUS = MediaFormatSupport.getDuration(mediaFormat, 0);
                if (0 < durationUS) {
                    // Example: 300 rendered frames over 10,000,000 µs gives 300 * 1,000,000 /
                    // 10,000,000 = 30 fps. The float literal makes this float arithmetic, so the
                    // product cannot overflow int.
                    frameRateF =  videoRenderFrameCount * 1000000.f / durationUS;
                    mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, frameRateF);
                }
            }
        }

        // Milliseconds since onExportBegin, measured on the boot-relative clock from now().
        long time = now() - startTime;
        MediaModuleTracker.TRACKER.onVideoExportResult(params, width, error, time, mediaFormat);

        Log.i(TAG, "time = " + time + "  path = " + path);

        if (error != null) {
            mTixelMission.functionEnd("export", false, error);
        } else {
            // On success, the frame count written into the format is the number of video samples
            // the muxer wrote, as counted in onWriteMediaSimple.
            MediaFormatSupport.setFrameCount(mediaFormat, mTotalFrameCount);
            TrackGroup videTrackGroup = TrackingSupport.toTrackTree(mediaFormat);

            Map<String, Object> jsonObject = new HashMap<>();

            jsonObject.put("mediaTrack", videTrackGroup);

            mTixelMission.functionEnd("export", jsonObject);
        }
    }

    private static long now() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so changes to the
        // wall clock do not distort the measured duration.
        return SystemClock.elapsedRealtime();
    }

    private long mTotalFrameCount;


    @Override
    public void onStart() {
        // Resets the muxer sample count at the start of each muxing run.
        mTotalFrameCount = 0;
    }

    @Override
    public void onWriteMediaSimple(MediaFormat format) {
        // Counts only samples whose MIME type starts with "video/", so audio samples leave the
        // count unchanged.
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            mTotalFrameCount++;
        }

    }

    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return this;
    }

    @Override
    public void onStop() {

    }
}
