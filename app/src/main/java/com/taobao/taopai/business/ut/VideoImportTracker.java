/*
 * Reports one video import. onImportBegin reads the source file's format, reports the start to
 * MediaModuleTracker.TRACKER, records the start time and opens the "import" function on a
 * TixelMission created from the session. While the output is muxed, this same object, returned by
 * getMediaMuxerTracker, counts the video samples written between onStart and onStop. onImportEnd
 * then reads the output file's format and closes the mission function with either the error or a
 * track tree carrying that frame count. Last, it reports the result with the elapsed time.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoImportTracker implements MediaMuxerTracker, VideoImportStatisticsCollector {
    private static final String TAG = "VideoImportTracker";
    private long startTimeMillis;

    private long mTotalVideoFrameCount = 0L;

    private TaopaiParams params;
    private TixelMission mTixelMission;
    /**
     * Key under which the track tree is placed in the mission's result map.
     */
    public static final String KEY_MEDIA_TRACK = "mediaTrack";

    public VideoImportTracker(TaopaiParams params, SessionClient sessionClient) {
        this.params = params;
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void onImportBegin(String srcFilePath) {
        // Stays null if the source cannot be read, and the start report then receives null.
        MediaFormat mOldMediaFormat = null;
        try {
            mOldMediaFormat = MediaUtil.getMediaFileInfo(srcFilePath);
        } catch (Throwable ignore) {
        }

        MediaModuleTracker.TRACKER.onVideoImportStart(params, srcFilePath, mOldMediaFormat);

        // Timing starts after the source file has been probed, so probing time is left out of
        // elapsedMillis.
        startTimeMillis = Tracker.now();

        mTixelMission.functionStart("import");
    }

    @Override
    public void onImportEnd(@Nullable Throwable error, @Nullable File outputFile) {
        long now = Tracker.now();
        long elapsedMillis = now - startTimeMillis;

        MediaFormat mVideoImportedMediaFormat;
        try {
            // A null outputFile throws here and is caught like any other read failure, which
            // leaves an empty MediaFormat.
            mVideoImportedMediaFormat = MediaUtil.getMediaFileInfo(outputFile.getAbsolutePath());
        } catch (Throwable ignore) {
            mVideoImportedMediaFormat = new MediaFormat();
        }

        Log.i(TAG, "elapsedMillis = " + elapsedMillis);

        if (error != null) {
            mTixelMission.functionEnd("import", false, error);
        } else {
            // The frame count comes from the muxer samples counted in onWriteMediaSimple, not from
            // the file itself.
            MediaFormatSupport.setFrameCount(mVideoImportedMediaFormat, mTotalVideoFrameCount);
            TrackGroup videTrackGroup = TrackingSupport.toTrackTree(mVideoImportedMediaFormat);

            Map<String, Object> jsonObject = new HashMap<>();

            jsonObject.put(KEY_MEDIA_TRACK, videTrackGroup);

            mTixelMission.functionEnd("import", jsonObject);
        }

        // Reported after the mission function is closed, in both the success and the error case.
        MediaModuleTracker.TRACKER.onVideoImportResult(params, error, elapsedMillis, outputFile, mVideoImportedMediaFormat);

    }

    @Override
    public void onStart() {
        // Reset at the start of each muxing run so that counts from earlier runs do not carry
        // over.
        mTotalVideoFrameCount = 0L;
    }

    @Override
    public void onWriteMediaSimple(MediaFormat format) {
        // Only samples whose MIME type starts with "video/" are counted.
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            mTotalVideoFrameCount++;
        }

    }

    @Override
    public void onStop() {
        Log.i(TAG, "mTotalVideoFrameCount = " + mTotalVideoFrameCount);
    }

    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return this;
    }
}
