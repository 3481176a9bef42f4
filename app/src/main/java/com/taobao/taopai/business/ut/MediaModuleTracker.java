/*
 * Reports media export (merge) and import steps as analytics hit events, and export failures as
 * monitor alarms. Each hook starts an event through onVideoIOEvent, which copies query parameters
 * from params.uri. It then adds elapsed time, error text and, through addMediaFormat, size,
 * bitrate, frame rate, dimensions and duration read from a MediaFormat. send then stamps the
 * current page and dispatches the event. The class keeps only static fields, so start and result
 * calls share no state.
 */
package com.taobao.taopai.business.ut;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;
import android.system.ErrnoException;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaModuleTracker extends ModuleTracker {
    public static final MediaModuleTracker TRACKER = new MediaModuleTracker();

    private static final String MONITOR_POINT_VIDEO_SAVE = "Video_Save";
    private static final String MONITOR_POINT_VIDEO_EXPORT = "Video_Export";

    /**
     * The exposure id is prefixed by onExposure; params must be non-null because its uri is read.
     */
    private UTHitBuilders.UTHitBuilder onVideoIOEvent(String key, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder event = onExposure(key);
        addQueryParameters(event, params.uri);
        return event;
    }
    // Media merge
    public void onVideoExportStart(TaopaiParams params) {
        send(onVideoIOEvent("merge_video-begin", params));
    }
    public void onVideoExportResult(
            TaopaiParams params, int sessionId, @Nullable Throwable error, long elapsedTime,
            @Nullable MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder event;
        // A nonzero sessionId picks the failed event, not the error argument, so a zero sessionId
        // with a non-null error is still sent as merge_video-succeed, with the error text
        // attached.
        if (0 != sessionId) {
            event = onVideoIOEvent("merge_video-failed", params);
        } else {
            event = onVideoIOEvent("merge_video-succeed", params);
        }
        // Elapsed time is sent as its decimal string, e.g. 1500 becomes "1500".
        event.setProperty(KEY_ELAPSED_TIME, "" + elapsedTime);
        if (null != error) {
            event.setProperty(KEY_ERROR_MESSAGE, Throwables.toString(error));
        }
        addMediaFormat(event, mediaFormat);
        send(event);
    }
    /**
     * Export errors go to the Video_Export alarm point instead of a hit event. The alarm carries
     * e.toString(), the getErrorCode value as a string and the full Throwables text.
     */
    public void onVideoExportError(Throwable e) {
        String info = Throwables.toString(e);
        int code = getErrorCode(e);
        String msg = e.toString();
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_EXPORT, msg, code + "", info);
    }
    /**
     * Raises the alarm at the Video_Save point with the fixed INVALID_DATA value and no exception
     * details.
     */
    public void onVideoExportDataError() {
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_SAVE, "INVALID_DATA", "");
    }
    // media source
    public void onVideoImportStart(TaopaiParams params, String originPath, MediaFormat originFormat) {
        UTHitBuilders.UTHitBuilder event = onVideoIOEvent("importCut-begin", params);
        addMediaFormat(event, originFormat);
        event.setProperty(KEY_FILE_PATH, originPath);
        send(event);
    }
    public void onVideoImportResult(
            TaopaiParams params, @Nullable Throwable error, long elapsedTime,
            @Nullable File exportedFile, @Nullable MediaFormat exportedFormat) {
        UTHitBuilders.UTHitBuilder event;
        // Here the error argument alone chooses between the fail and success event names.
        if (null != error) {
            event = onVideoIOEvent("importCut-fail", params);
        } else {
            event = onVideoIOEvent("importCut-success", params);
        }
        addMediaFormat(event, exportedFormat);
        event.setProperty(KEY_ELAPSED_TIME, "" + elapsedTime);
        if (null != exportedFile) {
            event.setProperty(KEY_FILE_PATH, exportedFile.getAbsolutePath());
        }
        if (null != error) {
            // Unrecognized throwables report -1.
            event.setProperty("errorCode", "" + getErrorCode(error));
            event.setProperty(KEY_ERROR_MESSAGE, Throwables.toString(error));
        }
        send(event);
    }
    // audio record
    public void onRecordAudioCaptureNotReady() {
        sendExposure("AudioCaptureDeviceNotReady");
    }
    public void onReceiveItemSelectBroadcast() {
        sendExposure("ReceiveItemSelectBroadcast");
    }
    /**
     * Each value falls back to -1 when the format lacks it, and every value is sent as a string.
     */
    private void addMediaFormat(UTHitBuilders.UTHitBuilder event, @Nullable MediaFormat mediaFormat) {
        if (null == mediaFormat) return;
        // The length is divided down to MiB, so 5242880 becomes 5.0, while a missing -1 becomes
        // about -9.5E-7.
        final long length = MediaFormatSupport.getLong(mediaFormat, "tp-file-length", -1);
        event.setProperty(KEY_FILE_SIZE, "" + length / (1024f * 1024f));
        final int bitrate = MediaFormatSupport.getBitrate(mediaFormat, -1);
        event.setProperty(KEY_BIT_RATE, "" + bitrate);
        final float fps = MediaFormatSupport.getFrameRateF(mediaFormat, -1);
        event.setProperty(KEY_FRAME_RATE, "" + fps);
        final int width = MediaFormatSupport.getWidth(mediaFormat, -1);
        final int height = MediaFormatSupport.getHeight(mediaFormat, -1);
        event.setProperty(KEY_WIDTH, "" + width);
        event.setProperty(KEY_HEIGHT, "" + height);
        // MediaFormat durations are in microseconds, so 15000000 becomes 15.0 seconds, and a
        // missing -1 becomes -1.0E-6.
        final long duration = MediaFormatSupport.getDuration(mediaFormat, -1);
        event.setProperty(KEY_DURATION, "" + duration / 1_000_000f);
    }

    // errno values are reported negated
    private static int getErrorCode(Throwable e) {
        // ErrnoException exists only from API 21, so the type test is guarded by the SDK level.
        // For example, an errno of 2 is reported as -2.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (e instanceof ErrnoException) {
                return -((ErrnoException)e).errno;
            }
        }
        // Pipeline exceptions supply their own code; any other throwable yields -1.
        if (e instanceof MediaPipelineException) {
            return ((MediaPipelineException)e).getCode();
        }
        return -1;
    }

    public void onContentDownloadFailure(int httpStatus, String url, String errorMessage, Throwable error) {
    }

}
